package com.quavevia.parser;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AppInfoParser
{

	/**
	 * Returns the text of the first version element of the update feed, or null when there is
	 * none or reading fails.
	 */
	public String parse(String xml) throws XmlPullParserException
	{
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser xpp = factory.newPullParser();

		try
		{
			xpp.setInput(new StringReader(xml));
			int eventType = xpp.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				if (eventType == XmlPullParser.START_TAG
						&& xpp.getName().equalsIgnoreCase("version"))
				{
					return xpp.nextText();
				}
				eventType = xpp.next();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
