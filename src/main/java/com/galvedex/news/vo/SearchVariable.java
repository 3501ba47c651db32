/*
 * Parses a search response whose data key becomes one SearchResult, using BaseVo's shared
 * conversion.
 */
package com.galvedex.news.vo;

import android.content.Context;

import com.galvedex.news.httpclient.JsonToVariables;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class SearchVariable extends BaseVariable {

    private static final long serialVersionUID = 1L;

    /**
     * Null when the response lacks a data key.
     */
    @SerializedName("data")
    private SearchResult result;

    public SearchResult getResult() {
        return result;
    }

    public void setResult(SearchResult result) {
        this.result = result;
    }

    /**
     * Re-parses the whole JSON into SearchVariable, ignoring the base value passed in. On failure
     * the returned BaseVo holds an empty SearchVariable whose result is also null.
     */
    public static BaseVo<BaseVariable> convertToSearch(Context context, JSONObject json, BaseVo<BaseVariable> searchList) {

        searchList = BaseVo.convertJsonToBaseVO(context, json, searchList, new JsonToVariables<BaseVariable>() {

            @Override
            public BaseVariable convert(BaseVariable obj, JSONObject variablesJson) {
                Gson g = new Gson();
                SearchVariable result = g.fromJson(variablesJson.toString(), SearchVariable.class);
                return result;
            }

            @Override
            public BaseVariable getVariableInstance() {
                return new SearchVariable();
            }
        });
        return searchList;
    }
}
