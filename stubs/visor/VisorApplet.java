/*
 * Stand-in for the applet viewer, not part of the program: no applet host runs on Java 17, so this
 * does the host's part alone. Given a page, it reads the <applet> tag (code, width, height and the
 * other attributes), creates the applet, hands it its parameters, document base and images, puts
 * it at the page's size in a Frame, calls init() and start() and shows the frame; closing the
 * window ends the program.
 *
 * Use: java -cp target/classes stubs/visor/VisorApplet.java web/cyvalix.html
 */
package visor;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("removal")
public class VisorApplet implements AppletStub, AppletContext {
  final Map<String, String> atributos = new HashMap<>();
  final URL pagina;

  VisorApplet(File fichero) throws Exception {
    pagina = fichero.getAbsoluteFile().toURI().toURL();
    Matcher tag = Pattern.compile("<applet\\b([^>]*)>", Pattern.CASE_INSENSITIVE)
        .matcher(Files.readString(fichero.toPath()));
    if (!tag.find())
      throw new IllegalArgumentException("no <applet> tag in " + fichero);
    Matcher atr = Pattern.compile("(\\w+)\\s*=\\s*\"?([^\"\\s>]*)").matcher(tag.group(1));
    while (atr.find())
      atributos.put(atr.group(1).toLowerCase(), atr.group(2));
  }

  /** Opens the page's applet in a window, as the viewer does, and returns it. */
  public static Applet abre(String ruta) throws Exception {
    VisorApplet visor = new VisorApplet(new File(ruta));
    Applet applet = (Applet) Class.forName(visor.getParameter("code")).getDeclaredConstructor().newInstance();
    applet.setStub(visor);
    int ancho = Integer.parseInt(visor.getParameter("width"));
    int alto = Integer.parseInt(visor.getParameter("height"));
    applet.setPreferredSize(new Dimension(ancho, alto));
    Frame marco = new Frame(ruta);
    marco.add(applet);
    marco.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        System.exit(0);
      }
    });
    applet.init();
    applet.start();
    marco.pack();
    marco.setVisible(true);
    return applet;
  }

  public static void main(String[] args) throws Exception {
    abre(args[0]);
  }

  // AppletStub
  public boolean isActive() { return true; }
  public URL getDocumentBase() { return pagina; }
  public URL getCodeBase() { return pagina; }
  /**
   * Only the applet tag's own attributes are looked up; <param> tags are never read, unlike the
   * viewer, which also returns them as parameters.
   */
  public String getParameter(String nombre) { return atributos.get(nombre.toLowerCase()); }
  public AppletContext getAppletContext() { return this; }
  /**
   * The size stays as packed, unlike the viewer, which resizes the applet's window.
   */
  public void appletResize(int ancho, int alto) { }

  // AppletContext
  public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
  /**
   * No clip is ever returned, whereas the viewer loads one from the URL.
   */
  public AudioClip getAudioClip(URL url) { return null; }
  public Applet getApplet(String nombre) { return null; }
  public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
  public void showDocument(URL url) { }
  public void showDocument(URL url, String destino) { }
  public void showStatus(String estado) { }
  /**
   * Streams are dropped and getStream gives null, unlike a real context, which keeps them by key.
   */
  public void setStream(String clave, InputStream flujo) { }
  public InputStream getStream(String clave) { return null; }
  public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
