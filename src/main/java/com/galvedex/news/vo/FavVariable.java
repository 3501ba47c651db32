/*
 * Parses a favourites response whose data key is a list of FavItem, using BaseVo's shared
 * conversion.
 */
package com.galvedex.news.vo;

import android.content.Context;

import com.galvedex.news.httpclient.JsonToVariables;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONObject;

public class FavVariable extends BaseVariable{
    private static final long serialVersionUID = 1L;

    public List<FavItem> getItems() {
        return items;
    }

    public void setItems(List<FavItem> items) {
        this.items = items;
    }

    /**
     * Left null rather than empty when data is absent, so callers must check before iterating.
     */
    @SerializedName("data")
    private List<FavItem> items;



    /**
     * Re-parses the whole response into FavVariable; a thrown exception makes BaseVo fall back to
     * a FavVariable whose list is null.
     */
    public static BaseVo<BaseVariable> convertToBoardList(Context context, JSONObject json, BaseVo<BaseVariable> boardList) {

        boardList = BaseVo.convertJsonToBaseVO(context, json, boardList, new JsonToVariables<BaseVariable>() {

            @Override
            public BaseVariable convert(BaseVariable obj, JSONObject variablesJson) {
                Gson g = new Gson();
                FavVariable result = g.fromJson(variablesJson.toString(), FavVariable.class);
                return result;
            }

            @Override
            public BaseVariable getVariableInstance() {
                return new FavVariable();
            }
        });
        return boardList;
    }
}
