/*
 * Passes every click on the eight thrust-step buttons to the applet's group handler, which
 * identifies the source button.
 */
package cyvalix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AccionGrupo implements ActionListener {
  CyvalixApplet applet;
  
  public AccionGrupo(CyvalixApplet adaptee) {
    applet = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
      applet.grupo_actionPerformed(e);  
  }  
}
