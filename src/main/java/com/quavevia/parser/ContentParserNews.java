/*
 * Builds Content objects from an entry-based video feed, with each entry start tag beginning a new
 * Content and its end tag appending it unfiltered. Attributes of content and thumbnail elements
 * supply the video and image URLs, while title, description and id text fill the remaining fields.
 * All tag names are matched case-sensitively.
 */
package com.quavevia.parser;

import com.quavevia.bean.Content;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ContentParserNews
{

	ArrayList<Content> list = new ArrayList<Content>();

	public ArrayList<Content> parse(String xml, String countryCode)
			throws XmlPullParserException
	{
		// The local list hides the field, so each call returns a fresh list.
		ArrayList<Content> list = new ArrayList<Content>();

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser xpp = factory.newPullParser();

		String tagName = "";

		Content data = new Content();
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

					if (tagName.equals("entry"))
					{
						data = new Content();

					}

					if (tagName.equals("content"))
					{
						// A content element is used only when its first attribute is named url and
						// its second attribute value is video/3gpp; that URL fills both the 2G and
						// 3G slots.
						if (xpp.getAttributeName(0).equals("url"))
						{
							if (xpp.getAttributeValue(1).equals("video/3gpp"))
							{

								data.setUrl2g(xpp.getAttributeValue(0));
								data.setUrl3g(xpp.getAttributeValue(0));
							}

						}
					}

					if (tagName.equals("thumbnail"))
					{
						// The second attribute selects the slot: 360 goes to the first image, and
						// 90 goes to both the second and third; other values are skipped.
						if (xpp.getAttributeValue(1).equals("360"))
						{
							data.setImageUrl1(xpp.getAttributeValue(0));

						} else if (xpp.getAttributeValue(1).equals("90"))
						{
							data.setImageUrl2(xpp.getAttributeValue(0));
							data.setImageUrl3(xpp.getAttributeValue(0));
						}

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

					if (tagName.equals("title"))
					{
						data.setTitle(xpp.getText());
					}

					if (tagName.equals("description"))
					{
						data.setDescription(xpp.getText());
					}


					if (tagName.equals("id"))
					{

						data.setUid(xpp.getText());
					}

					break;

				}// switch

				eventType = xpp.next();

				
			}

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return list;
	}
}
