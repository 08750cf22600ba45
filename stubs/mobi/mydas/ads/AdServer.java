package mobi.mydas.ads;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * STAND-IN for the ad server (androidsdk.ads.mp.mydas.mobi), a host these machines lack. A small
 * HTTP server on 127.0.0.1: /getAd.php5 answers the banner ad XML that AndroidActionResolver
 * reads (clickUrl, image with url and altText) and /banner.png serves the 320x50 PNG it names.
 * The app uses it when the system property agravic.adhost is set to getBaseUrl().
 * Alone: java mobi.mydas.ads.AdServer [port [clickUrl]]
 */
public class AdServer
{
	private final HttpServer m_Server;

	/** Port 0 picks a free port. */
	public AdServer(int port, String clickUrl) throws IOException
	{
		final byte[] banner = createBanner();
		m_Server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		m_Server.createContext("/getAd.php5", exchange -> send(exchange, "text/xml",
			("<ad><clickUrl>" + clickUrl.replace("&", "&amp;") + "</clickUrl><image><url>" + getBaseUrl()
				+ "/banner.png</url><altText>Agravic</altText></image></ad>").getBytes(StandardCharsets.UTF_8)));
		m_Server.createContext("/banner.png", exchange -> send(exchange, "image/png", banner));
		m_Server.start();
	}

	public String getBaseUrl()
	{
		return "http://127.0.0.1:" + m_Server.getAddress().getPort();
	}

	public void stop()
	{
		m_Server.stop(0);
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException
	{
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}

	/** Two coloured stripes, so the banner is a real, recognisable image. */
	private static byte[] createBanner() throws IOException
	{
		final BufferedImage image = new BufferedImage(320, 50, BufferedImage.TYPE_INT_RGB);
		final Graphics2D g = image.createGraphics();
		g.setColor(new Color(0x2a5db0));
		g.fillRect(0, 0, 320, 50);
		g.setColor(new Color(0xf0c020));
		g.fillRect(0, 20, 320, 10);
		g.dispose();
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	public static void main(String[] args) throws IOException
	{
		final AdServer server = new AdServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
			args.length > 1 ? args[1] : "https://example.com/");
		System.out.println("Ad server stand-in at " + server.getBaseUrl());
	}
}
