/*
 * Fills the caller's atlas map with the j2cinstance_horizontal group, which has the same two
 * routes and extras layout as the other j2cinstance groups. Its page path resolves to this
 * package's AppSiWebViewActivity, and its json path resolves to this package's JsonServiceImpl.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quarotra.neusoft.si.j2cinstance_horizontal.subs.activity.AppSiWebViewActivity;
import com.quarotra.neusoft.si.j2cinstance_horizontal.util.JsonServiceImpl;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$j2cinstance_horizontal implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Because Map.put replaces an existing value, registering the same key again from elsewhere
    // would silently override this entry rather than add a second one.
    atlas.put("/j2cinstance_horizontal/AppSiWebViewActivity", RouteMeta.build(RouteType.ACTIVITY, AppSiWebViewActivity.class, "/j2cinstance_horizontal/appsiwebviewactivity", "j2cinstance_horizontal", new HashMap<String, Integer>() {{put("HIDDEN_TITLE", 0); put("LAUNCH_MODE", 3); put("TITLE", 8); put("NAVI_STYLE", 10); put("RIGHT_NAME", 8); put("PARAM", 8); put("CP", 3); put("PAGE_ID", 8); put("URL", 8); }}, -1, -2147483648));
    // Provider entry with no extras map, whose lookup key equals the stored path.
    atlas.put("/j2cinstance_horizontal/json", RouteMeta.build(RouteType.PROVIDER, JsonServiceImpl.class, "/j2cinstance_horizontal/json", "j2cinstance_horizontal", null, -1, -2147483648));
  }
}
