package com.quavevia.asynctask;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.quavevia.bean.Adver;
import com.obvilia.taazatv.Main;

import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Fetches the preroll ad for a video ("vod") or the live channel ("live") and hands its stream
 * and tracking URLs to Main. With no ad, or a failed fetch, the stream is null and Main plays the
 * content at once.
 */
public class PlayerStatus extends AsyncTask<Void, Void, Void>
{
	private Main main;
	private ProgressBar progressBar;
	private String url, kind;
	private String stream;
	private ArrayList<Adver> advers = new ArrayList<Adver>();

	public PlayerStatus(Main main, ProgressBar progressBar, String url, String kind)
	{
		this.main = main;
		this.progressBar = progressBar;
		this.url = url;
		this.kind = kind;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
				// parser does not support this feature
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(new InputSource(new URL(url).openStream()));
			doc.getDocumentElement().normalize();

			// Main reads the first ad's tracking URLs, so only the first ad is taken.
			NodeList list = doc.getElementsByTagName("Adver");
			if (list.getLength() > 0) {
				Element e = (Element) list.item(0);
				Adver adver = new Adver();
				adver.setFirstQuartile(getTagValue(e, "FirstQuartile"));
				adver.setMidpoint(getTagValue(e, "Midpoint"));
				adver.setThirdQuartile(getTagValue(e, "ThirdQuartile"));
				adver.setComplete(getTagValue(e, "Complete"));
				adver.setClose(getTagValue(e, "Close"));
				advers.add(adver);
				stream = getTagValue(e, "Image");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	private String getTagValue(Element e, String TAG) {
		return e.getElementsByTagName(TAG).item(0).getChildNodes().item(0).getNodeValue();
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if ("vod".equals(kind))
			main.playVodPreroll(stream, advers);
		else if ("live".equals(kind))
			main.playLivePreroll(stream, advers);
	}

}
