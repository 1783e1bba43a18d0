/*
 * Drives the applet as a user would, on a page opened afresh before each test. The listeners are
 * called straight from the test thread while the flight advances on the applet's Hilo. State is
 * read only once that thread is parked on message 0, and paso() also requires t to grow by exactly
 * one dt, the step every expected value is built on.
 */
package cyvalix;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.lang.management.LockInfo;
import java.lang.management.ManagementFactory;
import java.util.function.BooleanSupplier;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Each job of the applet, started from its page through the applet-viewer stand-in. */
class CyvalixAppletTest {
  CyvalixApplet applet;
  MiCanvas canvas;

  @BeforeEach
  void abre() throws Exception {
    applet = (CyvalixApplet) visor.VisorApplet.abre("web/cyvalix.html");
    canvas = applet.canvas;
  }

  /**
   * Listeners run on the test thread, not the AWT event thread, so their effects are in place when
   * pulsa returns.
   */
  void pulsa(Button boton) {
    for (ActionListener l : boton.getActionListeners())
      l.actionPerformed(new ActionEvent(boton, ActionEvent.ACTION_PERFORMED, boton.getLabel()));
  }

  void escribe(String texto) {
    for (FocusListener l : applet.tEmpuje.getFocusListeners()) {
      // The order is gain, then the new text, then loss, so a listener that saves on gain sees the
      // old text.
      l.focusGained(new FocusEvent(applet.tEmpuje, FocusEvent.FOCUS_GAINED));
      applet.tEmpuje.setText(texto);
      l.focusLost(new FocusEvent(applet.tEmpuje, FocusEvent.FOCUS_LOST));
    }
  }

  void espera(BooleanSupplier condicion) throws InterruptedException {
    // It polls up to 1000 times 10 ms apart, about ten seconds, and then the assertion fails
    // instead of hanging.
    for (int i = 0; i < 1000 && !condicion.getAsBoolean(); i++)
      Thread.sleep(10);
    assertTrue(condicion.getAsBoolean());
  }

  /** The flight is stopped once the thread, holding message 0, waits on itself for the next one. */
  void esperaParado() throws InterruptedException {
    espera(() -> {
      // WAITING excludes the timed dt wait of message 2, and the lock's identity hash tells a wait
      // on the Hilo itself from any other wait.
      LockInfo espera = ManagementFactory.getThreadMXBean().getThreadInfo(applet.hilo.getId()).getLockInfo();
      return applet.hilo.msg == 0 && applet.hilo.getState() == Thread.State.WAITING
          && espera != null && espera.getIdentityHashCode() == System.identityHashCode(applet.hilo);
    });
  }

  /** Paso: exactly one step more, then stopped. */
  void paso() throws InterruptedException {
    double t = canvas.t;
    pulsa(applet.btnPaso);
    esperaParado();
    assertEquals(t + canvas.dt, canvas.t, 1e-9);
  }

  @Test
  void arranca() {
    assertEquals("8800", applet.tAltura.getText());
    assertEquals("0", applet.tVelocidad.getText());
    assertEquals("44100", applet.tPeso.getText());
    assertEquals("20000", applet.tEmpuje.getText());
    assertEquals(9, applet.chPlaneta.getItemCount());
    assertFalse(applet.btnPausa.isEnabled() || applet.btnPaso.isEnabled() || applet.btnMotor.isEnabled());
    for (Image imagen : new Image[] {applet.movil, applet.movil1, applet.fracaso})
      assertTrue(imagen.getWidth(null) > 0);
    assertTrue(applet.hilo.isAlive());
    assertEquals(0.0, canvas.t);
  }

  @Test
  void empiezaEnUrano() throws InterruptedException {
    applet.chPlaneta.select("Urano (10.30)");
    pulsa(applet.btnEmpieza);
    paso();
    // One 0.1 s step from rest at g 10.30 gives altitude 8800 − 0.0515 = 8799.9485, shown as 8799,
    // and velocity −1.03, shown floored to −1.1.
    double g = 10.30, t = 0.1;
    assertEquals(String.valueOf((int) (8800 - g * t * t / 2)), applet.tAltura.getText());
    assertEquals(String.valueOf(Math.floor(-g * t * 10) / 10), applet.tVelocidad.getText());
    assertEquals("151410", applet.tPeso.getText());
    assertTrue(applet.btnPausa.isEnabled() && applet.btnPaso.isEnabled() && applet.btnMotor.isEnabled());
  }

  @Test
  void pausaYContinua() throws InterruptedException {
    pulsa(applet.btnEmpieza);
    espera(() -> !applet.tAltura.getText().equals("8800"));
    pulsa(applet.btnPausa);
    assertEquals("Continua", applet.btnPausa.getLabel());
    esperaParado();
    String altura = applet.tAltura.getText();
    pulsa(applet.btnPausa);
    assertEquals("  Pausa  ", applet.btnPausa.getLabel());
    espera(() -> !applet.tAltura.getText().equals(altura));
  }

  @Test
  void pasoDaUnSoloPaso() throws InterruptedException {
    pulsa(applet.btnEmpieza);
    pulsa(applet.btnPausa);
    esperaParado();
    paso();
    assertEquals("Continua", applet.btnPausa.getLabel());
  }

  @Test
  void motor() throws InterruptedException {
    pulsa(applet.btnEmpieza);
    paso();
    // Here w = 14700 · 3000 / 20000 = 2205, so one burning step adds 3000 · ln(2205 / 2204.9) to
    // the fall of 1.62 · 0.1, and fuel drops by 20000 · 0.1 / 3000 ≈ 0.667.
    double v0 = canvas.v, w = (3900 + 10800) * 3000 / 20000.0;
    pulsa(applet.btnMotor);
    assertEquals(" Motor apagado ", applet.btnMotor.getLabel());
    paso();
    assertEquals(10800 - 20000 * 0.1 / 3000, canvas.combustible, 1e-9);
    assertEquals(v0 - 1.62 * 0.1 + 3000 * Math.log(w / (w - 0.1)), canvas.v, 1e-9);
    double combustible = canvas.combustible;
    pulsa(applet.btnMotor);
    assertEquals("Motor encendido", applet.btnMotor.getLabel());
    paso();
    assertEquals(combustible, canvas.combustible);
    pulsa(applet.btnMotor);
    v0 = canvas.v;
    w = (3900 + combustible) * 3000 / 20000.0;
    paso();
    assertEquals(v0 - 1.62 * 0.1 + 3000 * Math.log(w / (w - 0.1)), canvas.v, 1e-9);
    // Two −10000 presses take the thrust from 20000 to 0, and at zero thrust the next step turns
    // the motor off and disables its button.
    pulsa(applet.botones[4]);
    pulsa(applet.botones[4]);
    paso();
    assertFalse(canvas.bEncendido);
    assertFalse(applet.btnMotor.isEnabled());
    // Almost out of fuel, as after a long burn: once it runs out, the fall starts from there.
    escribe("20000");
    pulsa(applet.btnEmpieza);
    paso();
    // With 1 left, the first burning step leaves about 0.333, which is less than one step's 0.667,
    // so the next step runs dry.
    canvas.combustible = 1;
    pulsa(applet.btnMotor);
    paso();
    // This is not paso(), which would also demand that t grow by exactly dt on the step that runs
    // dry.
    pulsa(applet.btnPaso);
    esperaParado();
    assertFalse(canvas.bEncendido || applet.btnMotor.isEnabled());
    v0 = canvas.v;
    paso();
    assertEquals(v0 - 1.62 * 0.1, canvas.v, 1e-9);
  }

  @Test
  void botonesDeEmpuje() throws InterruptedException {
    pulsa(applet.btnEmpieza);
    paso();
    int[] pasos = {10000, 1000, 100, 10, -10000, -1000, -100, -10};
    for (int i = 0; i < 8; i++) {
      double empuje = canvas.empuje;
      pulsa(applet.botones[i]);
      assertEquals(empuje + pasos[i], canvas.empuje);
    }
    // Empuje is back at 20000, so three presses would reach −10000, yet it stops at 0.
    for (int i = 0; i < 3; i++)
      pulsa(applet.botones[4]);
    assertEquals(0.0, canvas.empuje);
  }

  @Test
  void campoDeEmpuje() {
    // Empty text and letters fail Double.valueOf, so the field goes back to 20000, while a decimal
    // stays.
    escribe("");
    assertEquals("20000", applet.tEmpuje.getText());
    escribe("abc");
    assertEquals("20000", applet.tEmpuje.getText());
    escribe("1500.5");
    assertEquals("1500.5", applet.tEmpuje.getText());
  }

  @Test
  void finDelVuelo() throws InterruptedException {
    applet.chPlaneta.select("Júpiter (26.01)");
    pulsa(applet.btnEmpieza);
    // It steps one dt at a time, with the thread stopped after each step, until y is no longer
    // above 300.
    do
      paso();
    while (canvas.y > 300);
    pulsa(applet.btnPausa);
    esperaParado();
    assertTrue(canvas.y < 0);
  }
}
