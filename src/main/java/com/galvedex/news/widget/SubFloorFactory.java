/*
 * Builds the views for nested comment replies. buildSubFloor inflates a reply row and shows
 * "nickname:content", with nick colouring the nickname. buildSubHideFloor inflates an expand row
 * with no data bound. Both use the parent only for its context and do not attach the view.
 */
package com.galvedex.news.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvedex.news.R;
import com.sohu.cyan.android.sdk.entity.Comment;

/**
 * 评论子楼层工厂
 */
public class SubFloorFactory {

    public View buildSubFloor(Comment cmt, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // With a null root the layout's own root layout params are dropped, and the caller must
        // add the view to a container.
        View subFloorView = inflater.inflate(R.layout.comment_sub_floor, null);
        TextView user_content = (TextView) subFloorView.findViewById(R.id.content);
        user_content.setText(nick(cmt.passport.nickname+":"+ cmt.content, cmt.passport.nickname));
        return subFloorView;
    }

    public View buildSubHideFloor(ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View hiddenSubFloorView = inflater.inflate(R.layout.open_more, null);
        return hiddenSubFloorView;
    }

    // 将昵称部分着色
    private SpannableStringBuilder nick(String str, String username) {
        // The string starts with the nickname, so this is 0: "Ann" gives "Ann:hi" with the span
        // over 0 to 3.
        int index = str.indexOf(username);
        int length = username.length();
        SpannableStringBuilder stringbuilder = new SpannableStringBuilder(str);
        // EXCLUSIVE_INCLUSIVE lets text inserted at the span's end take the colour too.
        stringbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#3FAFFE")), index, index + length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return stringbuilder;
    }
}
