/*
 * Parses a response whose data key is a list of SubItemCategory groups, each holding its own
 * SubItem list, using BaseVo's shared conversion.
 */
package com.galvedex.news.vo;

import android.content.Context;

import com.galvedex.news.httpclient.JsonToVariables;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SubItemCategoryVariable extends BaseVariable {

    private static final long serialVersionUID = 1L;
    /**
     * Empty by default, which lets toString report 0 when the key is absent.
     */
    private List<SubItemCategory> data = new ArrayList<>();

    public List<SubItemCategory> getData() {
        return data;
    }

    public void setData(List<SubItemCategory> data) {
        this.data = data;
    }

    public static BaseVo<BaseVariable> convertToSubItemCategoryList(Context context, JSONObject json, BaseVo<BaseVariable> subItemCategoryList) {

        // Re-parses the full response into SubItemCategoryVariable, ignoring the base value; if
        // that throws, BaseVo keeps an empty instance whose list is empty.
        subItemCategoryList = BaseVo.convertJsonToBaseVO(context, json, subItemCategoryList, new JsonToVariables<BaseVariable>() {

            @Override
            public BaseVariable convert(BaseVariable obj, JSONObject variablesJson) {
                Gson g = new Gson();
                SubItemCategoryVariable result = g.fromJson(variablesJson.toString(), SubItemCategoryVariable.class);
                return result;
            }

            @Override
            public BaseVariable getVariableInstance() {
                return new SubItemCategoryVariable();
            }
        });
        return subItemCategoryList;
    }

    @Override
    public String toString() {
        // Counts only the groups, not the channels inside them.
        return "data size " + data.size();
    }
}
