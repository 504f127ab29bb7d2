/*
 * Holds one POST request's URL, session, parameters and result text as a single shared slot that
 * callers and a worker thread pass between them; a new request overwrites the previous one's
 * values.
 */
package com.elbelix.model;

import java.util.Map;

public class PostUtility{
	private static PostUtility postutility=null;
	private String posturl;//給線程提交的URL
	private String postsessionid;//給線程提交的session
	private Map<String, String> params;//給線程跑post提交的params
	private String content;//給線程讀出結果

    public static PostUtility getInstance() {
        if (postutility== null) {
           postutility= new PostUtility();
        }
        return postutility;
    }

    public void SetPostUrl(String surl){
    	posturl=surl;
    }

    public String GetPostUrl() {
        return posturl;
    }

    /**
     * Keeps the map reference itself, so later changes to that map show up in what GetPostParams
     * returns.
     */
    public void SetPostParams(Map<String, String> p){
    	params=p;
    }
    
    public Map<String, String> GetPostParams() {
        return params;
    }

    public void SetContent (String contenttext){
    	content=contenttext;
    }
    
    public String GetContent() {
        return content;
    }
    
    public void SetSessionID (String sSessionID){
    	postsessionid=sSessionID;
    }
    
    public String GetSessionID() {
        return postsessionid;
    }

}
