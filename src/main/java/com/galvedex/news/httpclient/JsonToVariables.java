/*
 * Converter that fills a BaseVariable subtype from a JSONObject and supplies the instance to fill.
 */
package com.galvedex.news.httpclient;

import com.galvedex.news.vo.BaseVariable;

import org.json.JSONObject;

public interface JsonToVariables<T extends BaseVariable> {


    T convert(T variable, JSONObject json);

    T getVariableInstance();

}
