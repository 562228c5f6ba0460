/*
 * Checks request signing against the API replacement from both sides. A request sent through
 * ApiClient comes back parsed into typed beans, while a hand-built request with a wrong sign gets
 * an error code instead of data.
 */
package com.mimeno.cinderella;

import static com.mimeno.cinderella.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.mimeno.cinderella.bean.MXHotWord;
import com.mimeno.cinderella.callback.ApiClient;
import com.mimeno.cinderella.callback.ResponseCallback;
import com.mimeno.cinderella.host.AppTestRunner;
import com.mimeno.cinderella.response.ListResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The app's requests reach the API replacement, signed as ApiSigner signs them, and parse into its beans. */
@RunWith(AppTestRunner.class)
public class ApiReplacementTest {

    @Test
    public void signedRequestComesBackAsBeansAndAWrongSignIsRefused() throws Exception {
        List<ListResponse<MXHotWord>> answers = new ArrayList<>();
        // The TypeToken keeps the generic type ListResponse<MXHotWord> at runtime, so the answer
        // parses into hot-word beans; the result goes into a list that waitFor polls.
        ApiClient.getInstance().get(RuntimeEnvironment.getApplication(), ApiConstants.HOTWORD_URL,
                new TypeToken<ListResponse<MXHotWord>>() {}.getType(),
                new ResponseCallback<ListResponse<MXHotWord>>() {
                    @Override
                    public void onSuccess(ListResponse<MXHotWord> result) {
                        answers.add(result);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        throw new AssertionError(code + " " + message);
                    }
                });
        waitFor(() -> !answers.isEmpty());
        // HOTWORD_URL must point at the replacement, otherwise the answer would not show that the
        // replacement checked the sign.
        assertTrue(ApiConstants.HOTWORD_URL.startsWith(AppTestSupport.server().url()));
        assertFalse(answers.get(0).getBody().isEmpty());
        assertFalse(answers.get(0).getBody().get(0).getWord().isEmpty());

        // The request is opened with a plain URL that bypasses ApiClient, so the query carries a
        // fixed sign the app did not compute; the replacement must answer with JSON code 10001.
        URL wrong = new URL(ApiConstants.HOTWORD_URL + "?v=2.0&sign=0123456789ABCDEF0123456789ABCDEF");
        try (InputStreamReader in = new InputStreamReader(wrong.openStream(), StandardCharsets.UTF_8)) {
            JsonObject answer = JsonParser.parseReader(in).getAsJsonObject();
            assertEquals(10001, answer.get("code").getAsInt());
        }
    }
}
