/*
 * Turns a login response JSONObject into a BaseVo whose variable part is a LoginInfoVariable
 * holding the user's UserInfo. convertToLoginInfo passes BaseVo.convertJsonToBaseVO a
 * JsonToVariables callback, and that callback builds the variable by letting Gson parse the JSON
 * text.
 */
package com.galvedex.news.vo.login;

import android.content.Context;

import com.galvedex.news.httpclient.JsonToVariables;
import com.galvedex.news.vo.BaseVariable;
import com.galvedex.news.vo.BaseVo;
import com.galvedex.news.vo.UserInfo;
import com.google.gson.Gson;

import org.json.JSONObject;

public class LoginInfoVariable extends BaseVariable
{
    private static final long  serialVersionUID = 1L;
    private UserInfo data;


    public UserInfo getData()
    {
        return data;
    }

    public void setData(UserInfo data)
    {
        this.data = data;
    }


    public static BaseVo<BaseVariable> convertToLoginInfo(Context context, JSONObject result, BaseVo<BaseVariable> loginInfo)
    {
        return BaseVo.convertJsonToBaseVO(context, result, loginInfo, new JsonToVariables<BaseVariable>()
        {
            @Override
            public BaseVariable convert(BaseVariable obj, JSONObject result)
            {
                Gson g = new Gson();
                // Gson matches JSON keys to field names, so a "data" object fills the UserInfo
                // field; the obj argument is not used and a fresh instance is built each time.
                LoginInfoVariable loginInfo = g.fromJson(result.toString(), LoginInfoVariable.class);
                return loginInfo;
            }

            @Override
            public BaseVariable getVariableInstance()
            {
                return new LoginInfoVariable();
            }
        });
    }

    @Override
    public String toString()
    {
        // String concatenation uses UserInfo's toString, or prints "null" when no data was parsed.
        return "data size " + data;
    }

}
