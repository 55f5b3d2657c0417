/*
 * Builds AppCompat action bars from custom layouts in place of the standard title, home and logo.
 * One builder shows a title and a back button. The other adds a right-side "export" view and
 * colours the bar from the global navigation style held by J2CInitManager, where a per-page map
 * can override each value. Both builders set elevation to zero on Lollipop and later, clear the
 * Toolbar's content insets, and return the same ActionBar they were given.
 */
package com.neusoft.si.j2clib.base.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.neusoft.si.j2clib.R;
import com.neusoft.si.j2clib.base.move.J2CInitManager;
import com.neusoft.si.j2clib.base.util.ImgUtil;
import com.neusoft.si.j2clib.base.view.DrawableTextView;

import java.util.HashMap;

public class SupportSiActionBar {
    public static ActionBar getTitleAndBackActionBar(ActionBar actionBar, View.OnClickListener backOnClickListener,String titleStr){

        // With custom display on and home, title and logo off, only the inflated custom layout is
        // shown.
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionBar.setElevation(0);
        }
        actionBar.setCustomView(R.layout.j2clib_actionbar_title_and_back);
        View customNaviView = actionBar.getCustomView().findViewById(R.id.action_bar_root);
        // The back action is the caller's listener. Nothing here finishes the activity on its own.
        actionBar.getCustomView().findViewById(R.id.imageViewBack).setOnClickListener(backOnClickListener);
        ((TextView)actionBar.getCustomView().findViewById(R.id.textViewTitle)).setText(titleStr);

        // A Toolbar keeps a start inset by default, which would leave a gap before the custom
        // view. Setting both insets to zero lets the layout reach both edges. This is done only
        // when the custom view's parent is actually a Toolbar.
        if (customNaviView.getParent() instanceof Toolbar)
        {
            Toolbar naviParent = (Toolbar)customNaviView.getParent();
            naviParent.setContentInsetsAbsolute(0, 0);
        }
        return actionBar;
    }

    /**
     * Same setup as the title-and-back bar, plus colours and an optional export view.
     * whiteOptionColorMap may be null, in which case only the global style applies.
     */
    public static ActionBar getTitleAndBackAndExportActionBar(Context context, ActionBar actionBar, View.OnClickListener backOnClickListener
            , View.OnClickListener exportOnClickListener, String titleStr, String exportStr, HashMap<String, String> whiteOptionColorMap){
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionBar.setElevation(0);
        }
        actionBar.setCustomView(R.layout.j2clib_actionbar_title_and_back_and_export);
        View customNaviView = actionBar.getCustomView().findViewById(R.id.action_bar_root);
        ImageView backButton = actionBar.getCustomView().findViewById(R.id.imageViewBack);
        TextView titleTextView = actionBar.getCustomView().findViewById(R.id.textViewTitle);
        DrawableTextView exportTextView = actionBar.getCustomView().findViewById(R.id.textViewExport);

        //配置全局默认颜色
        String naviColor = J2CInitManager.getInstance(context).getAppconfig().getNaviStyle().getNaviColor();
        // These four values are read from the same global navigation style object one after
        // another.
        String naviTitleColor = J2CInitManager.getInstance(context).getAppconfig().getNaviStyle().getNaviTitleColor();
        String naviBackTheme = J2CInitManager.getInstance(context).getAppconfig().getNaviStyle().getNaviBackTheme();
        String rightBtnColor = J2CInitManager.getInstance(context).getAppconfig().getNaviStyle().getRightBtnColor();
        //如果页面有特殊配置，则启用特殊配置
        if(whiteOptionColorMap != null){
            String naviColorPage = whiteOptionColorMap.get("naviColor");
            String naviTitleColorPage = whiteOptionColorMap.get("naviTitleColor");
            String naviBackThemePage = whiteOptionColorMap.get("naviBackTheme");
            String rightBtnColorPage = whiteOptionColorMap.get("rightBtnColor");
            // A page value wins only when it is non-null and non-empty. For example, {"naviColor":
            // ""} keeps the global bar colour.
            naviColor = naviColorPage == null || naviColorPage.isEmpty() ? naviColor : naviColorPage;
            naviTitleColor = naviTitleColorPage == null || naviTitleColorPage.isEmpty() ? naviTitleColor : naviTitleColorPage;
            naviBackTheme = naviBackThemePage == null || naviBackThemePage.isEmpty() ? naviBackTheme : naviBackThemePage;
            rightBtnColor = rightBtnColorPage == null || rightBtnColorPage.isEmpty() ? rightBtnColor : rightBtnColorPage;
        }
        // Every colour must be a string that Color.parseColor accepts, such as "#RRGGBB",
        // "#AARRGGBB" or a named colour. Any other string throws IllegalArgumentException.
        if(!TextUtils.isEmpty(naviColor)){
            customNaviView.setBackgroundColor(Color.parseColor(naviColor));
        }
        if(!TextUtils.isEmpty(naviTitleColor)){
            titleTextView.setTextColor(Color.parseColor(naviTitleColor));
            // The title colour is reused for the export text, so the two match.
            exportTextView.setTextColor(Color.parseColor(naviTitleColor));
        }
        if(!TextUtils.isEmpty(rightBtnColor)){
            exportTextView.setBackgroundColor(Color.parseColor(rightBtnColor));
        }
        if(!TextUtils.isEmpty(naviBackTheme)){
            // Matching ignores case, so "light" and "Light" both select LIGHT. Any value other
            // than LIGHT, GRAY or DARK leaves the layout's own back image.
            String naviBackThemeUp = naviBackTheme.toUpperCase();
            // One vector drawable is created here, and only the matching case tints it and sets it
            // on the back button.
            VectorDrawableCompat svg = VectorDrawableCompat.create(context.getResources(),R.drawable.j2clib_svg_back, context.getTheme());
            switch (naviBackThemeUp){
                case "LIGHT":
                    svg.setTint(context.getResources().getColor(R.color.j2clib_white));
                    backButton.setImageDrawable(svg);
                break;
                case "GRAY":
                    svg.setTint(context.getResources().getColor(R.color.j2clib_gray));
                    backButton.setImageDrawable(svg);
                break;
                case "DARK":
                    svg.setTint(context.getResources().getColor(R.color.j2clib_black));
                    backButton.setImageDrawable(svg);
                break;
            }
        }
        actionBar.getCustomView().findViewById(R.id.imageViewBack).setOnClickListener(backOnClickListener);
        ((TextView)actionBar.getCustomView().findViewById(R.id.textViewTitle)).setText(titleStr);
        // INVISIBLE, unlike GONE, keeps the view's space, so the title's position does not move.
        // No export listener is attached in this case.
        if(TextUtils.isEmpty(exportStr)){
            actionBar.getCustomView().findViewById(R.id.textViewExport).setVisibility(View.INVISIBLE);
        }else{
            // Length alone decides the mode. Strings longer than 13 characters are treated as
            // data-URI images, and only the part after the first comma is decoded. For example,
            // "data:image/png;base64,AAAA" gives "AAAA". A short label such as "Export" (6
            // characters) is shown as text.
            if(exportStr.length()>13){
                //认为是图标：base64 数据
                String b64 = exportStr.split(",")[1];
                Drawable dra = ImgUtil.BitmapToDrawable(ImgUtil.base64ToBitmap(b64),context);
                exportTextView.setCustomCompoundDrawable(dra, 2);
            }else{
                //认为是文字
                exportTextView.setText(exportStr);
            }
            // The export view becomes visible and clickable only when there is something to show.
            exportTextView.setVisibility(View.VISIBLE);
            exportTextView.setOnClickListener(exportOnClickListener);
        }

        if (customNaviView.getParent() instanceof Toolbar)
        {
            Toolbar naviParent = (Toolbar)customNaviView.getParent();
            naviParent.setContentInsetsAbsolute(0, 0);
        }
        return actionBar;
    }
}
