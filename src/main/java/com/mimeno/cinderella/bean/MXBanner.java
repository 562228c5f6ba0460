package com.mimeno.cinderella.bean;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of banner items. fromMap picks the subclass from "type", then the subclass fills itself
 * from the nested "data" map.
 */
public abstract class MXBanner {

    public static final String TYPE_DIVIDER = "DIVIDER";//分割线
    public static final String TYPE_TITLE = "TITLE";
    public static final String TYPE_DIRECT_URL = "DIRECT_URL";//Banner 图:由后台直接指定的静态 HTML Page。
    public static final String TYPE_ORGANIZATION = "ORGANIZATION";//Banner 图:医院介绍或案例介绍。
    public static final String TYPE_ORGANIZATION_PROJECT = "ORGANIZATION_PROJECT";//Banner 图:客户端应该弹出推荐栏目中该医院对应项目或案例的详情页
    public static final String TYPE_COMMENT = "COMMENT";//Banner 图:消费评论
    public static final String TYPE_EVENTS = "EVENTS"; //专题类型

    /**
     * Set by fromMap after parsing, or by a subclass constructor such as MXDivider's.
     */
    public String type;

    /**获取图片地址*/
    public abstract String getImageUrl();
    /**
     * Banner 点击后事件。根据 type 不同分别调用不同的应用逻辑。<ul>
     * <li>当前支持五种 type: <ul>
     *     <li>Banner 图:由后台直接指定的静态 HTML Page。客户端直接 Start Web View 项目即可</li>
     *     <li>Banner 图:医院介绍或案例介绍。客户端应该弹出本地的对应的 Activity 节目</li>
     *     <li>Banner 图:客户端应该弹出推荐栏目中该医院对应项目或案例的详情页</li>
     *     <li>消费评论（推荐栏目中的评论）：该评论基本跟推荐栏目中图文布局一致</li>
     *     <li>专题：客户端直接 Start Web View 即可</li> </ul>
     * </li>
     * </ul>
     * @param context 上下文，用于启动 Activity */
    public abstract void click(Context context);

    public String getType(){ return type;}

    /**
     * Returns null for a null map or an unlisted type. TITLE and DIVIDER also land there.
     */
    public static MXBanner fromMap(HashMap<String,Object> map){
        MXBanner banner=null;
        if (map!=null){
            // A non-String "type" value throws ClassCastException.
            String type = (String)map.get("type");
            if(TYPE_DIRECT_URL.equals(type)){
                banner=new MXBannerDirectUrl();
            }else if(TYPE_ORGANIZATION_PROJECT.equals(type)) {
                banner = new MXBannerOrganizationProject();
            }else if(TYPE_COMMENT.equals(type)) {
                banner=new MXBannerComment();
            }else if(TYPE_EVENTS.equals(type)) {
                banner=new MXBannerEvents();
            } else if(TYPE_ORGANIZATION.equals(type)) {
                banner=new MXBannerOrganization();
            } else {
                return banner;
            }
            // parase receives the "data" sub-map, not the outer map, and its return value is
            // ignored. type is assigned afterwards, so parase cannot read it.
            banner.parase((HashMap)map.get("data"));
            banner.type=type;
        }
        return banner;
    }

    /**
     * Map 转换为 MXBanner 对象
     */
    protected abstract MXBanner parase(Map<String, Object> map);
}
