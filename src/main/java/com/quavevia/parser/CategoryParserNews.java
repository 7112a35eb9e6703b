/*
 * Builds Category objects from an entry-based feed. Each entry start tag begins a new Category,
 * and the feedLink element's second attribute becomes its category URL. Title and description text
 * fill it, and the entry end tag appends it with no status filter.
 */
package com.quavevia.parser;

import android.content.Context;

import com.quavevia.bean.Category;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class CategoryParserNews
{

	/**
	 * The list is kept on the instance, so repeated calls on one parser return the same growing
	 * list.
	 */
	ArrayList<Category> list = new ArrayList<Category>();
	private Context context = null;

	public ArrayList<Category> parse(String xml) throws XmlPullParserException
	{

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser xpp = factory.newPullParser();

		String tagName = "";

		// Fields seen before the first entry, such as a feed-level title, land in this
		// placeholder, which is replaced and never added.
		Category data = new Category();

		try
		{
			xpp.setInput(new StringReader(xml));
			int eventType = xpp.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT)
			{

				switch (eventType)
				{
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tagName = xpp.getName();

					if (tagName.equalsIgnoreCase("entry"))
					{
						data = new Category();

					}

					if (tagName.equalsIgnoreCase("feedLink"))
					{
						data.setCategoryUrl(xpp.getAttributeValue(1));
					}

					break;
				case XmlPullParser.END_TAG:

					String endTag = xpp.getName();
					// The text after an end tag (indentation) belongs to no element.
					tagName = "";

					if (endTag.equals("entry"))
					{
						list.add(data);

					}

					break;
				case XmlPullParser.TEXT:

					if (tagName.equalsIgnoreCase("title"))
					{
						data.setTitle(xpp.getText());
					}

					if (tagName.equalsIgnoreCase("description"))
					{
						data.setDescription(xpp.getText());
					}

					break;

				}// switch

				eventType = xpp.next();

			}

		} catch (Exception e)
		{
			// On any exception, the entries finished so far are still returned.
			e.printStackTrace();
		}
		return list;
	}
}
