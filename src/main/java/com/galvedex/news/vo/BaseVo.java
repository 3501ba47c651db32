/*
 * Wraps one parsed variables object and holds the conversion every variable type shares.
 * convertJsonToBaseVO first makes sure a BaseVo and a default variables instance exist and returns
 * early on null JSON. It then parses base fields with Gson and hands them to the supplied
 * converter, falling back to a fresh default instance if the converter throws. convert takes the
 * same path with a pass-through converter, which leaves plain BaseVariable fields.
 */
package com.galvedex.news.vo;

import android.content.Context;
import android.util.Log;

import com.galvedex.news.httpclient.JsonToVariables;
import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONObject;

/**
 *  基础VO类
 *
 */
public class BaseVo<T extends BaseVariable> implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private static final String TAG = "BaseVo";
	private static final boolean DEBUG = true;
	protected T variables;
	
	
	public T getVariables() {
		return variables;
	}

	public void setVariables(T variables) {
		this.variables = variables;
	}



	public static BaseVo<BaseVariable> convertJsonToBaseVO(Context context, JSONObject json, BaseVo<BaseVariable> base, JsonToVariables<BaseVariable> implementsVO) {
		String s = String.valueOf(json);

		if (DEBUG) {
			StringBuilder sb = new StringBuilder();
			for(int i=0;i<s.length();i++){
				// Adds a line break after the characters at index 0, 100, 200 and so on, so a
				// 250-character response logs as lines of 1, 100, 100 and 49 characters.
				sb.append(s.substring(i, i + 1));
				if(i%100 == 0){
					sb.append("\r\n");
				}
			}
			Log.d(TAG,"decode json:"+sb.toString());
		}
		// An existing BaseVo is filled in place and returned; callers passing null must use the
		// return value.
		if(base==null)
			base = new BaseVo<BaseVariable>();
		if(base.getVariables() == null)
        {
			base.setVariables(implementsVO.getVariableInstance());
        }

		
		if(json == null){
			return base;
		}

		
		Gson g = new Gson();
		
		BaseVariable variables = null;
		
		if(implementsVO!=null){
			//set base value
			variables = g.fromJson(json.toString(), BaseVariable.class);
			//set custom value
			base.setVariables(variables);
			try {
				base.setVariables(implementsVO.convert(base.getVariables(), json));				
			} catch (Exception e) {
				
				// This drops the base-parsed fields and leaves an empty instance of the caller's
				// type.
				base.setVariables(implementsVO.getVariableInstance());
			}
		}else{
			base.setVariables(g.fromJson(json.toString(), BaseVariable.class));
		}
		
		return base;
	}
	
	public static BaseVo<BaseVariable> convert(Context context, JSONObject response, BaseVo<BaseVariable> result) {
        result = convertJsonToBaseVO(context, response, result,
                new JsonToVariables<BaseVariable>() {

                    @Override
                    public BaseVariable convert(BaseVariable obj, JSONObject jsonObject) {
                        return obj;
                    }

                    @Override
                    public BaseVariable getVariableInstance() {
                        return new BaseVariable();
                    }
                });
        return result;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
