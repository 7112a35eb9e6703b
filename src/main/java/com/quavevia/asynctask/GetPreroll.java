/*
 * Requests a preroll ad as XML. The query is built from the dvr id, the network, the SDK level and
 * the longitude and latitude from Utility. The Image and Url text of each Adver element are stored
 * in stream and impressionUrl, so the last element wins. onPreExecute shows the supplied progress
 * bar. onPostExecute hides it and sends impressionUrl as a tracking request through
 * SendPlayerStatus. Any parse or network error is printed and leaves the fields as they were.
 */
package com.quavevia.asynctask;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.ProgressBar;

import com.quavevia.util.Utility;
import com.obvilia.taazatv.Main;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class GetPreroll extends AsyncTask<Void, Void, Void>
{
	private String skippable ,Complete,  Rewind, FirstQuartile, Midpoint, ThirdQuartile, 
	 OnClick, Stop, Pause, Resume, Replay, Event, Unmute, Close, Mmute, Expand,
	 Fullscreen, AcceptInvitation,CreativeView;
	private ProgressBar progressLayout;
	private int osVersion;
	private String network,dvrId;
	private Utility mUtility;
	private Main context;
	private String stream,impressionUrl;
	public GetPreroll(Main context, String dvrId, String network, ProgressBar progressLayout)
	{
		this.progressLayout = progressLayout;
		this.context = context;
		this.dvrId = dvrId;
		this.network=network;
		// Captured once at construction and reused in the query.
		osVersion = Build.VERSION.SDK_INT;
		mUtility = new Utility(context);
	}

	@Override
	protected Void doInBackground(Void... params) {
		try{
			// The values are appended as they are, with no URL encoding.
			URL url = new URL("http://ads.example/VideoPreRoll?platform=android&id=YOUR_APP_ID&dvr="+dvrId+"&network="+network+"&os="+osVersion+"&lon="+mUtility.getLong()+"&lat="+mUtility.getLati());

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				// If the parser rejects this feature, parsing goes on without it.
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
				// parser does not support this feature
			}
			DocumentBuilder db = dbf.newDocumentBuilder();

			InputStream in = url.openStream();
			Document doc = db.parse(new InputSource(in));
			in.close();
			doc.getDocumentElement().normalize();

			// Get all Adver tags
			NodeList list = doc.getElementsByTagName("Adver");

			int xx;
			for(xx = 0; xx <list.getLength(); xx++){
				Node node = list.item(xx);
				Element e = (Element) node;

				boolean exception = false;

				Exception ex = null;
				try {
					// A missing Image prints a trace and does not stop the Url read below.
					stream = getTagValue(e, "Image");
				} catch (Exception e1) {
					ex = e1;
					exception = true;
				}
				if(exception){
					ex.printStackTrace();
					exception = false;
				}

				try {
					impressionUrl = getTagValue(e, "Url");
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			}
			
			// The task's results live in fields, so both paths return null.
			return null;

		}catch(Exception ex){
			ex.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Returns the first child's node value of the first TAG descendant. A missing or empty tag
	 * throws NullPointerException, which the callers catch.
	 */
	private String getTagValue(Element e, String TAG) {
		NodeList list = e.getElementsByTagName(TAG).item(0).getChildNodes();

		Node value = list.item(0);
		return value.getNodeValue();
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressLayout.setVisibility(View.VISIBLE);
	}
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		progressLayout.setVisibility(View.GONE);
		try {
			// The impression is sent off the UI thread, as the other tracking pings are.
			new SendPlayerStatus(impressionUrl).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
