/*
 * Turns an item feed string into Category objects by walking pull-parser events. Start tags fill
 * the image, category URL and status fields from attributes, and record the current tag and
 * restriction kind. Text events then fill the title, the description and the allow or deny list.
 * Each item end tag finishes the current Category, which is kept only when its status is active,
 * and a fresh one begins on the next pass.
 */
package com.quavevia.parser;

import android.content.Context;

import com.quavevia.bean.Category;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class CategoryParser
{

/**
 * The list is held on the instance, so a second parse call on the same object appends to the list
 * returned by the first.
 */
ArrayList<Category> list = new ArrayList<Category>();
private Context context =null;

public ArrayList<Category> parse(String xml) throws XmlPullParserException
{
	
	XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	factory.setNamespaceAware(true);
	XmlPullParser xpp = factory.newPullParser();

	String tagName = "";
	// flag requests a new Category at the top of the next pass; end marks that an item has just
	// closed.
	int flag = 1;
	int level = 0;
	int end = 0;
	Category data = null;
	int insideCategoryUrl = 0;

	try
	{
		xpp.setInput(new StringReader(xml));
		int eventType = xpp.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT)
		{
			if (flag == 1)
			{
				data = new Category();
				flag = 0;

			}
			switch (eventType)
			{
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				tagName = xpp.getName();

				if (tagName.equalsIgnoreCase("image"))
				{
					// The first attribute picks one of three image slots for the third attribute's
					// value; any other value leaves the images unchanged.
					if (xpp.getAttributeValue(0).equals("61"))
					{
						data.setImageUrl1(xpp.getAttributeValue(2));
					}
					if (xpp.getAttributeValue(0).equals("142"))
					{
						data.setImageUrl2(xpp.getAttributeValue(2));
					}
					if (xpp.getAttributeValue(0).equals("154"))
					{
						data.setImageUrl3(xpp.getAttributeValue(2));
					}

				}
				if (tagName.equalsIgnoreCase("categoryurl"))
				{
					insideCategoryUrl = 1;
				}
				// Only url elements nested inside categoryurl set the category URL; insideCategoryUrl
				// is cleared on its end tag.
				if (insideCategoryUrl == 1)
				{
					if (tagName.equalsIgnoreCase("url"))
					{
						data.setCategoryUrl(xpp.getAttributeValue(1));
					}
				}
				if (tagName.equalsIgnoreCase("restriction"))
				{
					// level stays set until another restriction start tag changes it, so it
					// governs the restriction text that follows.
					if (xpp.getAttributeValue(0).equalsIgnoreCase("allow"))
					{
						level = 1;
					}
					if (xpp.getAttributeValue(0).equalsIgnoreCase("deny"))
					{
						level = 2;
					}
				}
				// media:status
				if (tagName.equalsIgnoreCase("status"))
				{

					data.setMediaStatus(xpp.getAttributeValue(0));

				}

				break;
			case XmlPullParser.END_TAG:
				String endTag = xpp.getName();
				// The text after an end tag (indentation) belongs to no element.
				tagName = "";

				if (endTag.equalsIgnoreCase("item"))
				{
					flag = 1;
					end = 1;

				}
				if (endTag.equalsIgnoreCase("categoryurl"))
				{
					insideCategoryUrl = 0;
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

				if (tagName.equalsIgnoreCase("restriction"))
				{
					if (level == 1)
					{
						data.setMediaAllow(xpp.getText());
					}
					if (level == 2)
					{
						data.setMediaDeny(xpp.getText());

					}
				}
				break;

			}
			eventType = xpp.next();

			// data is still the closed item here, because its replacement is only created on the
			// next pass; a null status is never active, so such items are dropped.
			if (end == 1 && "active".equalsIgnoreCase(data.getMediaStatus()))
			{
				list.add(data);
			}
			end = 0;
		}

	} catch (Exception e)
	{
		e.printStackTrace();
	}
	return list;
}
}
