/*
 * Holds one searchable row's chapter, title, content, year and overview.
 */
package app.model;

public class SearchEntry
{
    public String chapter;
    public String title;
    public String content;
    public String year;
    public String overview;
}
