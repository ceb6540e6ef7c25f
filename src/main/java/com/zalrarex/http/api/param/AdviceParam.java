/*
 * Feedback request fields; platform and suggestion type are nullable Integer codes, and picture
 * ids are one string.
 */
package com.zalrarex.http.api.param;

public class AdviceParam {
    public String Name;
    public String Phone;
    public String Content;
    public Integer Dict_PlatForm;
    public Integer Dict_SuggestionType;
    public String PictureIds;
    public String Title;
}
