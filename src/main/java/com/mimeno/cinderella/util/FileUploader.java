package com.mimeno.cinderella.util;

import android.content.Context;
import android.text.TextUtils;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.MXUploadResult;
import com.mimeno.cinderella.callback.ApiClient;
import com.mimeno.cinderella.callback.ResponseCallback;
import com.mimeno.cinderella.response.BaseResponse;
import com.mimeno.cinderella.response.ObjectResponse;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uploads local files one after another through ApiClient.uploadFile. The first failure ends the
 * batch and the files after it are not sent.
 */
public final class FileUploader {
    private final Context context;
    private UploadListener listener;
    private Batch current;

    public FileUploader(Context context) {
        this.context = context;
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    /**
     * Starts a new batch, dropping the results of any batch still running. An empty list succeeds
     * at once with an empty map.
     */
    public void upload(List<String> localPaths) {
        cancel();
        current = new Batch(localPaths);
        current.next();
    }

    /**
     * The request already sent still runs, but its result, and the files not yet sent, are
     * dropped and the listener is not called.
     */
    public void cancel() {
        if (current != null) {
            current.cancelled = true;
            current = null;
        }
    }

    private final class Batch implements ResponseCallback<ObjectResponse<MXUploadResult>> {
        private final List<String> paths;
        private final Map<String, String> results = new HashMap<String, String>();
        private int index;
        boolean cancelled;

        Batch(List<String> paths) {
            this.paths = new ArrayList<String>(paths);
        }

        void next() {
            if (index >= paths.size()) {
                cancelled = true;
                if (listener != null) {
                    listener.onSuccess(results);
                }
                return;
            }
            try {
                // false means no user is logged in, and nothing was sent.
                if (!ApiClient.getInstance().uploadFile(context, new File(paths.get(index)), this)) {
                    fail(context.getString(R.string.login_prompt_info));
                }
            } catch (FileNotFoundException e) {
                fail(context.getString(R.string.pic_not_found));
            }
        }

        @Override
        public void onSuccess(ObjectResponse<MXUploadResult> result) {
            if (cancelled) {
                return;
            }
            MXUploadResult body = result.getBody();
            if (body == null) {
                fail(context.getString(R.string.upload_pic_fail));
                return;
            }
            results.put(paths.get(index), body.getName());
            index++;
            next();
        }

        @Override
        public void onFail(int code, String message) {
            if (cancelled) {
                return;
            }
            if (code == BaseResponse.CODE_ERROR) {
                fail(context.getString(R.string.network_error_tips));
            } else if (TextUtils.isEmpty(message)) {
                fail(context.getString(R.string.upload_pic_fail));
            } else {
                fail(message);
            }
        }

        private void fail(String message) {
            cancelled = true;
            if (listener != null) {
                listener.onFailure(message);
            }
        }
    }
}
