/*
 * Parses the index response through BaseVo's shared conversion; its data key holds an IndexData
 * with the ad and board lists.
 */
package com.galvedex.news.vo;

import android.content.Context;
import android.util.Log;

import com.galvedex.news.httpclient.JsonToVariables;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class BoardVariable extends BaseVariable {

    private static final long serialVersionUID = 1L;
    @SerializedName("data")
    private IndexData obj = new IndexData();

    public IndexData getObj() {
        return obj;
    }

    public void setObj(IndexData obj) {
        this.obj = obj;
    }


    /**
     * Re-parses the full response into BoardVariable and logs the raw JSON, then the parsed data
     * and message. On any parse failure BaseVo substitutes an empty BoardVariable.
     */
    public static BaseVo<BaseVariable> convertToBoardList(Context context, JSONObject json, BaseVo<BaseVariable> boardList) {

        boardList = BaseVo.convertJsonToBaseVO(context, json, boardList, new JsonToVariables<BaseVariable>() {

            @Override
            public BaseVariable convert(BaseVariable obj, JSONObject variablesJson) {
                Gson g = new Gson();
                Log.v("debug", "parse " + variablesJson.toString());
                BoardVariable result = g.fromJson(variablesJson.toString(), BoardVariable.class);
                Log.v("debug", "parse result " + result.getObj() + " " + result.getMsg());
                return result;
            }

            @Override
            public BaseVariable getVariableInstance() {
                return new BoardVariable();
            }
        });
        return boardList;
    }


    /**
     * The output ends with the ad list's own string form, which prints as null when no ads were
     * parsed.
     */
    @Override
    public String toString() {
        // A boards list that was never parsed counts as 0.
        return "data size boards size " + (obj.getBoards() == null ? 0 : obj.getBoards().size()) + " " + obj.getAd();
    }
}
