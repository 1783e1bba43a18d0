/*
 * Focus gain saves the text in anterior, and focus loss parses it with Double.valueOf and puts
 * anterior back on failure, so an instance shared by several fields restores the text saved last.
 */
package cyvalix;

import java.awt.TextField;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Mantiene un numero en el campo: al perder el foco, un texto que no se lee como double se
 * sustituye por el que tenia al ganar el foco.
 */
class ValidaDouble implements FocusListener {
  String anterior;
  
  public void focusGained(FocusEvent e) {
    anterior = ((TextField) e.getSource()).getText();
  }
  public void focusLost(FocusEvent e) {
    TextField campo = (TextField) e.getSource();
    try {
      Double.valueOf(campo.getText());
    }
    catch (NumberFormatException ex) {
      campo.setText(anterior);
    }
  }
}
