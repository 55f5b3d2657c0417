/*
 * Fills the caller's atlas map with the j2cinstance group's two routes. One is an activity route
 * to AppSiWebViewActivity that declares typed extras. The other is a provider route to
 * JsonServiceImpl.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quarotra.neusoft.si.j2cinstance.subs.activity.AppSiWebViewActivity;
import com.quarotra.neusoft.si.j2cinstance.util.JsonServiceImpl;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$j2cinstance implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The double-brace HashMap is an anonymous subclass that maps each extra's name to an integer
    // code, with several names sharing a code, such as TITLE and URL both using 8.
    atlas.put("/j2cinstance/AppSiWebViewActivity", RouteMeta.build(RouteType.ACTIVITY, AppSiWebViewActivity.class, "/j2cinstance/appsiwebviewactivity", "j2cinstance", new HashMap<String, Integer>() {{put("HIDDEN_TITLE", 0); put("LAUNCH_MODE", 3); put("TITLE", 8); put("NAVI_STYLE", 10); put("RIGHT_NAME", 8); put("PARAM", 8); put("CP", 3); put("PAGE_ID", 8); put("URL", 8); }}, -1, -2147483648));
    // Provider route with a null extras map, whose key and stored path are identical.
    atlas.put("/j2cinstance/json", RouteMeta.build(RouteType.PROVIDER, JsonServiceImpl.class, "/j2cinstance/json", "j2cinstance", null, -1, -2147483648));
  }
}
