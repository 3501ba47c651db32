/*
 * Holds a list of articles parsed from the response's data key and plugs an ArticleVariable
 * converter into BaseVo's conversion.
 */
package com.galvedex.news.vo;

import android.content.Context;

import com.galvedex.news.httpclient.JsonToVariables;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ArticleVariable extends BaseVariable {

    private static final long serialVersionUID = 1L;
    /**
     * Gson fills this by field name, so the JSON key is data even though the accessors say list;
     * when the key is absent the list stays empty.
     */
    private List<Article> data = new ArrayList<Article>();

    public List<Article> getList() {
        return data;
    }

    public void setList(List<Article> list) {
        this.data = list;
    }


    /**
     * Re-parses the whole response JSON into ArticleVariable, ignoring the base value handed in; a
     * parse failure leaves an empty ArticleVariable.
     */
    public static BaseVo<BaseVariable> convertToArticleList(Context context, JSONObject json, BaseVo<BaseVariable> articleList) {

        articleList = BaseVo.convertJsonToBaseVO(context, json, articleList, new JsonToVariables<BaseVariable>() {

            @Override
            public BaseVariable convert(BaseVariable obj, JSONObject variablesJson) {
                Gson g = new Gson();
                ArticleVariable result = g.fromJson(variablesJson.toString(), ArticleVariable.class);
                return result;
            }

            @Override
            public BaseVariable getVariableInstance() {
                return new ArticleVariable();
            }
        });
        return articleList;
    }


    @Override
    public String toString() {
        // Serializes this object, the list included, back to JSON text.
        return new Gson().toJson(this);
    }
}
