/*
 * Converts an item feed into Content objects and keeps only those that are active and allowed for
 * the caller's country. It walks pull-parser events once. Start tags fill the image, rating, views
 * and status fields from attributes and record which element and restriction kind are current.
 * Text events fill the uid, title, dvrid, URL2g/URL3g, description and allow/deny fields. When an
 * item closes it is filtered, and a new Content is begun on the next pass.
 */
package com.quavevia.parser;

import com.quavevia.bean.Content;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ContentParser
{

	ArrayList<Content> list = new ArrayList<Content>();

	public ArrayList<Content> parse(String xml, String countryCode)
			throws XmlPullParserException
	{
		// This local list hides the field, so each call returns a new list and the field stays
		// empty.
		ArrayList<Content> list = new ArrayList<Content>();
		
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser xpp = factory.newPullParser();

		String tagName = "";
		int flag = 1;
		int level = 0;
		int end = 0;
		Content data = null;
		// insideAndroid is 1 between the android start and end tags, so URL2g and URL3g text is
		// only taken from inside that element.
		int insideAndroid = 0;

		try
		{
			xpp.setInput(new StringReader(xml));
			int eventType = xpp.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				if (flag == 1)
				{
					data = new Content();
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
						// The first attribute chooses one of three image slots and the third
						// attribute supplies the URL; an image with any other first value is
						// ignored.
						if (xpp.getAttributeValue(0).equals("209"))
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

					if (tagName.equalsIgnoreCase("android"))
					{
						insideAndroid = 1;
					}
					if (tagName.equalsIgnoreCase("restriction"))
					{
						// level records allow (1) or deny (2) for the restriction text that
						// follows, and carries over until another restriction sets it.
						if (xpp.getAttributeValue(0).equalsIgnoreCase("allow"))
						{
							level = 1;
						}
						if (xpp.getAttributeValue(0).equalsIgnoreCase("deny"))
						{
							level = 2;
						}
					}

					if (tagName.equalsIgnoreCase("rating"))
					{
						// Rating and, below, views are stored as the first attribute's raw string,
						// with no number parsing.
						data.setRating(xpp.getAttributeValue(0));
					}

					// check statistics
					if (tagName.equalsIgnoreCase("statistics"))
					{

						data.setViews(xpp.getAttributeValue(0));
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

					if (endTag.equalsIgnoreCase("android"))
					{
						insideAndroid = 0;
					}
					break;
				case XmlPullParser.TEXT:

					if (tagName.equalsIgnoreCase("uid"))
					{
						data.setUid(xpp.getText());
					}
					if (tagName.equalsIgnoreCase("title"))
					{
						data.setTitle(xpp.getText());
					}
					if (tagName.equalsIgnoreCase("dvrid"))
					{
						data.setDvrid(xpp.getText());
					}
					if (insideAndroid == 1)
					{
						if (tagName.equalsIgnoreCase("URL2g"))
						{
							data.setUrl2g(xpp.getText());
						}

						if (tagName.equalsIgnoreCase("URL3g"))
						{
							data.setUrl3g(xpp.getText());
						}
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
				// This check comes after next(), so data still refers to the item just closed; its
				// replacement is created at the top of the next pass.
				if (end == 1)
				{
					
					if ("active".equalsIgnoreCase(data.getMediaStatus()))
					{
						// Kept when active and allow is ALL in any case, or contains countryCode
						// as a substring; for example, allow "IN PK" with code "PK" is kept. With
						// no allow list or no country code, only ALL items are kept.
						if ("ALL".equalsIgnoreCase(data.getMediaAllow())) {
							
							list.add(data);
						} else if (data.getMediaAllow() != null && countryCode != null
								&& data.getMediaAllow().contains(countryCode))
						{
							
							list.add(data);
						}

					
				}
				end = 0;
			}
		}

	} catch (Exception e)
	{
		// A failure part-way still returns the items accepted before it.
		e.printStackTrace();
	}
	return list;
}
}
