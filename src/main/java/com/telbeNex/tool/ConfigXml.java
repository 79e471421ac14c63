/*
 * Reads a config file into a string, then pull-parses it and copies the attributes of each Item
 * element into the public fields. getXml and parseXml are separate, so the caller passes the first
 * one's result to the second. key holds the tag most recently opened and is cleared on text.
 */
package com.telbeNex.tool;

import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;

import org.xmlpull.v1.XmlPullParser;

public class ConfigXml {
	public String server = "";
	public String port = "";
	public String username = "";
	public String password = "";
	public String domain = "";
	public String information = "";
	private String key = null;
	public boolean rememberPassword = false;

	/**
	 * Reads at most 10240 bytes in one read call. On an empty file read returns -1, the byte array
	 * cannot be made, the exception is caught and null is returned.
	 */
	public String getXml(String filePath) throws IOException {

		String xml = null;
		try {
			File configf = new File(filePath);
			InputStream configfileInputStream = new FileInputStream(configf);
			ByteBuffer pInBuffer = ByteBuffer.allocate(10240);
			pInBuffer.position(0);
			int datalength = configfileInputStream.read(pInBuffer.array(),
					pInBuffer.position(), 10240);
			configfileInputStream.close();
			pInBuffer.position(0);
			byte[] bdata = new byte[datalength];
			pInBuffer.get(bdata, 0, datalength);
			// Decoded with the platform default charset.
			xml = new String(bdata);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return (xml);
	}

	/**
	 * Loops until END_DOCUMENT. Exceptions are swallowed, so fields keep whatever Item attributes
	 * were read before a failure.
	 */
	public void parseXml(String xml) {

		ByteArrayInputStream bais = new ByteArrayInputStream(xml.getBytes());
		try {
			InputStreamReader isr = new InputStreamReader(bais);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(isr);

			for (boolean parsing = true; parsing;) {
				switch ((parser.next())) {
				case XmlPullParser.START_DOCUMENT:
					Log.d("KXmlParser", "起始节点：" + parser.getName());
					break;
				case XmlPullParser.END_DOCUMENT:
					parsing = false;

					break;
				case XmlPullParser.START_TAG:
					startElement(parser);

					break;

				case XmlPullParser.TEXT:
					characters(parser);
					break;

				}
			}

		} catch (Exception e) {

		}
	}

	public void startElement(XmlPullParser parser) throws Exception {
		String xmlName = parser.getName();
		key = xmlName;
		String AttributeName;
		// Only Item elements are read; unknown attributes are ignored, and remember is true for
		// "true" in any case.
		if (key.equals("Item")) {
			int count = parser.getAttributeCount();
			Log.d("KXmlParser", "count" + count);
			for (int i = 0; i < count; i++) {
				AttributeName = parser.getAttributeName(i);
				if (AttributeName.equals("server")) {
					server = parser.getAttributeValue(i);
				} else if (AttributeName.equals("port")) {
					port = parser.getAttributeValue(i);
				} else if (AttributeName.equals("username")) {
					username = parser.getAttributeValue(i);
				} else if (AttributeName.equals("password")) {
					password = parser.getAttributeValue(i);
				} else if (AttributeName.equals("domain")) {
					domain = parser.getAttributeValue(i);
				} else if (AttributeName.equals("information")) {
					information = parser.getAttributeValue(i);
				} else if (AttributeName.equals("remember")) {
					rememberPassword = (parser.getAttributeValue(i)
							.equalsIgnoreCase("true")) ? true : false;

				}

			}
		}
	}

	public void endElement(XmlPullParser parser) {

	}

	/**
	 * Text events only log and reset key, so element text never reaches the fields.
	 */
	public void characters(XmlPullParser parser) {
		String xmlText = parser.getText();
		Log.d("ConfigXml", xmlText);

		key = null;
	}
}
