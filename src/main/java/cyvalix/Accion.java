/*
 * Forwards the run buttons' clicks to applet handlers chosen by action command, which an AWT
 * button takes from its label by default.
 */
package cyvalix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Accion implements ActionListener {
  CyvalixApplet applet;
  
  public Accion(CyvalixApplet adaptee) {
    applet = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    String titulo = e.getActionCommand();
    // Only the motor-off label is padded, hence the trim.
    if (titulo.equals("Empieza")) 
      applet.btnEmpieza_actionPerformed(e);
    else if (titulo.equals("Paso")) 
      applet.btnPaso_actionPerformed(e);
    else if (titulo.equals("Motor encendido") || 
             titulo.trim().equals("Motor apagado") ) 
      applet.btnMotor_actionPerformed(e);
    else  applet.btnPausa_actionPerformed(e);
  }  
}
