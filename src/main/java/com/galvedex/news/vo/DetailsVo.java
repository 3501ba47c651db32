/*
 * Parses an article detail response, reading the data key into one Article through BaseVo's shared
 * conversion.
 */
package com.galvedex.news.vo;

import android.content.Context;
import android.util.Log;

import com.galvedex.news.httpclient.JsonToVariables;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class DetailsVo extends BaseVariable {

    public Article getArticle() {
        return article;
    }

    public void setArticle(Article article) {
        this.article = article;
    }

    /**
     * No default, so article is null when the response has no data key.
     */
    @SerializedName("data")
    private Article article;

    /**
     * Logs the raw JSON, then re-parses it whole into DetailsVo; any exception there leaves an
     * empty DetailsVo in the returned BaseVo.
     */
    public static BaseVo<BaseVariable> convertToDetail(Context context, JSONObject json, BaseVo<BaseVariable> boardList) {

        boardList = BaseVo.convertJsonToBaseVO(context, json, boardList, new JsonToVariables<BaseVariable>() {

            @Override
            public BaseVariable convert(BaseVariable obj, JSONObject variablesJson) {
                Gson g = new Gson();
                Log.v("debug", "parse " + variablesJson.toString());
                DetailsVo result = g.fromJson(variablesJson.toString(), DetailsVo.class);
                return result;
            }

            @Override
            public DetailsVo getVariableInstance() {
                return new DetailsVo();
            }
        });
        return boardList;
    }
}
