/*
 * Steps the simulation on its own thread: putMsg sets the shared msg and wakes run(), which parks
 * while it is 0, turns a 1 back into 0 so that only one step follows, and then calls
 * canvas.mover().
 */
package cyvalix;

/**
 * Hilo de la simulacion. Mensajes: 0 detiene el vuelo, 1 da un solo paso y se detiene, 2 sigue
 * en marcha, con una espera de canvas.dt segundos antes de cada paso. Empieza detenido.
 */
class Hilo extends Thread {
  CyvalixApplet applet;
  int msg=0;
  
  public Hilo(CyvalixApplet adaptee) {
    applet = adaptee;
  }
  // Solo toma el monitor un instante: el hilo lo suelta mientras espera y no lo tiene en mover().
  public synchronized void putMsg(int msg) {
    this.msg=msg;
    notifyAll();
  }
  public void run() {
    while (true) {
      synchronized (this) {
        try {
          while (msg==0)
            wait();
          // En marcha se espera dt antes del paso; un mensaje nuevo corta la espera.
          if (msg==2)
            wait((long)(applet.canvas.dt*1000));
        }
        catch (InterruptedException e) {
          return;
        }
        // A 0 that arrives during the dt wait cancels the step that was due.
        if (msg==0)
          continue;
        if (msg==1)
          msg=0;
      }
      applet.canvas.mover();
    }
  }
}
