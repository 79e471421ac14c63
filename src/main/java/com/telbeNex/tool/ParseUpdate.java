/*
 * Parses an update descriptor held in a string with SAX, entirely inside the constructor, and
 * keeps the version code, download target and change log for the getters. Any parse failure is
 * printed and swallowed, leaving the fields as far as parsing got; if nothing matched, the strings
 * are null and the version is 0.
 */
package com.telbeNex.tool;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ParseUpdate
{
    private String url;
    private int versionCode;
    private String log;

    public ParseUpdate(String src)
    {
        try
        {
        	// getBytes() uses the platform default charset, so how non-ASCII text in the log
        	// decodes depends on it.
        	ByteArrayInputStream localIs = new ByteArrayInputStream(src.getBytes());
            SAXParserFactory spfactory = SAXParserFactory.newInstance();
            // localName is filled only by a namespace-aware parser
            spfactory.setNamespaceAware(true);
            // Do not resolve external entities; ignore parsers that lack these features
            try
            {
                spfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                spfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            }
            catch (Exception ignored)
            {
            }
            SAXParser parser = spfactory.newSAXParser();
            parser.parse(localIs, new EventHandler());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * A non-static inner class, so its callbacks write the enclosing instance's fields directly.
     */
    class EventHandler extends DefaultHandler
    {
        @Override
        public void startElement(String uri, String localName, String qName,
                Attributes attributes) throws SAXException
        {
            if (localName.equalsIgnoreCase("version"))
            {
                // A non-numeric value throws NumberFormatException, which ends the parse in the
                // constructor's catch.
                versionCode = Integer.parseInt(attributes.getValue("value"));
            }
            else if (localName.equalsIgnoreCase("item"))
            {
                url = attributes.getValue("target");
                // Turns the two-character sequence backslash-n into a real line break, so a log of
                // first\nsecond becomes two lines. A missing log attribute throws and stops
                // parsing. A later item element overwrites url and log.
                log = attributes.getValue("log").replace("\\n", "\n");
            }
            super.startElement(uri, localName, qName, attributes);
        }
    }

    public String getUrl()
    {
        return url;
    }

    public int getVersionCode()
    {
        return versionCode;
    }

    public String getLog()
    {
        return log;
    }

}
