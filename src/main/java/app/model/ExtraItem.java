/*
 * Holds one Extras text: a title and its content.
 */
package app.model;

public class ExtraItem
{
    public String title;
    public String content;
}
