/*
 * Parses a response whose data key is a list of SubItem entries, using BaseVo's shared conversion.
 */
package com.galvedex.news.vo;

import android.content.Context;

import com.galvedex.news.httpclient.JsonToVariables;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BoardsVariable extends BaseVariable {

    private static final long serialVersionUID = 1L;
    /**
     * Defaults to an empty list, so toString reports 0 when the key is absent.
     */
    private List<SubItem> data = new ArrayList<>();

    public List<SubItem> getData() {
        return data;
    }

    public void setData(List<SubItem> data) {
        this.data = data;
    }

    public static BaseVo<BaseVariable> convertToSubItemCategoryList(Context context, JSONObject json, BaseVo<BaseVariable> subItemCategoryList) {

        // Ignores the base value and re-parses the whole response into BoardsVariable; if that
        // throws, BaseVo keeps an empty BoardsVariable.
        subItemCategoryList = BaseVo.convertJsonToBaseVO(context, json, subItemCategoryList, new JsonToVariables<BaseVariable>() {

            @Override
            public BaseVariable convert(BaseVariable obj, JSONObject variablesJson) {
                Gson g = new Gson();
                BoardsVariable result = g.fromJson(variablesJson.toString(), BoardsVariable.class);
                return result;
            }

            @Override
            public BaseVariable getVariableInstance() {
                return new BoardsVariable();
            }
        });
        return subItemCategoryList;
    }

    @Override
    public String toString() {
        return "data size " + data.size();
    }
}
