/*
 * Holds one spinner entry's title. toString returns that title, so anything that shows an item's
 * toString text displays the title.
 */
package com.application.bmc.barretthodgson.Activities;

public class SpinnerItemModel
{
    private String Title;

    public SpinnerItemModel(String title1)
    {
        this.Title = title1;
    }

    public String getTitle()
    {
        return Title;
    }

    public void setTitle(String title1)
    {
        Title = title1;
    }

    @Override
    public String toString()
    {
        return Title;
    }
}
