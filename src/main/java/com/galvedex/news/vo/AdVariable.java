/*
 * Parses responses through BaseVo's shared conversion, plugging in an AdVariable converter.
 */
package com.galvedex.news.vo;

import android.content.Context;
import android.util.Log;

import com.galvedex.news.httpclient.JsonToVariables;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * Response variables whose "data" field is a single string, exposed through the url accessors.
 */
public class AdVariable extends BaseVariable {

    @SerializedName("data")
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    /**
     * Returns the BaseVo it was given, or a new one if that was null. The converter ignores the
     * pre-parsed base value and re-parses the whole response into AdVariable, so inherited fields
     * and the data string fill in one pass. If that throws, BaseVo falls back to an empty
     * AdVariable.
     */
    public static BaseVo<BaseVariable> convertToDetail(Context context, JSONObject json, BaseVo<BaseVariable> boardList) {

        boardList = BaseVo.convertJsonToBaseVO(context, json, boardList, new JsonToVariables<BaseVariable>() {

            @Override
            public BaseVariable convert(BaseVariable obj, JSONObject variablesJson) {
                Gson g = new Gson();
                Log.v("debug", "parse " + variablesJson.toString());
                AdVariable result = g.fromJson(variablesJson.toString(), AdVariable.class);
                return result;
            }

            @Override
            public AdVariable getVariableInstance() {
                return new AdVariable();
            }
        });
        return boardList;
    }
}
