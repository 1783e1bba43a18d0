/*
 * Builds and drives the control side of a vertical-descent simulation. jbInit reads the WIDTH and
 * HEIGHT parameters, lays out a control column beside a MiCanvas, wires the buttons to Accion and
 * AccionGrupo, waits for three images and then starts a Hilo thread. The handlers change canvas
 * state and send the messages 0, 1 and 2 to that thread. MiCanvas reads this applet's images, text
 * fields, btnMotor and hilo directly, so these fields are state shared between the two classes.
 */
package cyvalix;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;

public class CyvalixApplet extends Applet {
  /**
   * Receives messages 0, 1 and 2 from the handlers below; MiCanvas.mover also sends it 0 when the
   * altitude leaves its range.
   */
  Hilo hilo;
  /**
   * True while the pause button shows its pause label, so the next pause click sends 0; the step
   * handler also sets it false.
   */
  boolean bEnMarcha=true;
  MiCanvas canvas; 
  /**
   * Loaded in jbInit; MiCanvas draws movil with the motor off, movil1 with it on and fracaso after
   * a crash.
   */
  Image movil,movil1,fracaso;
  Panel Panel1 = new Panel();
  Panel Panel2 = new Panel();
  Panel Panel3 = new Panel();
  BorderLayout borderLayout5 = new BorderLayout();
  BorderLayout borderLayout6 = new BorderLayout();
  Label label1 = new Label();
  /**
   * MiCanvas.muestraValores rewrites tAltura, tVelocidad, tPeso and tEmpuje after every step; only
   * tEmpuje is left editable.
   */
  TextField tAltura = new TextField();
  Label label2 = new Label();
  TextField tVelocidad = new TextField();
  Label label3 = new Label();
  TextField tPeso = new TextField();
  Label label4 = new Label();
  TextField tEmpuje = new TextField();
  Button btnEmpieza = new Button();
  Button btnPausa = new Button();
  Button btnPaso = new Button();
  Button btnMotor = new Button();
  /**
   * Indices 0 to 3 add 10000, 1000, 100 and 10 to the thrust, and 4 to 7 subtract the same steps;
   * grupo_actionPerformed derives the step from the index, so this order must hold.
   */
  Button [] botones = new Button[8];
  Label label5 = new Label();
  Label label6 = new Label();
  Label label7 = new Label();
  /**
   * Item positions double as indexes into MiCanvas.gravedad, so both lists must keep the same
   * order.
   */
  Choice chPlaneta = new Choice();
  GridBagLayout gbl1 = new GridBagLayout();
  GridBagConstraints gbc1 = new GridBagConstraints();
  GridBagLayout gbl2 = new GridBagLayout();
  GridBagConstraints gbc2 = new GridBagConstraints();
 
      public void init() {
  	try {
  	  jbInit();
  	}
  	catch(Exception e) {
  	  // Any exception, such as a missing WIDTH or HEIGHT parameter making parseInt throw
  	  // NumberFormatException, is only printed, and the applet stays partly built.
  	  e.printStackTrace();
  	}
      }
      
      public void jbInit() throws Exception {
  
 	int ancho, alto;
 	int i;
        
 	ancho = Integer.parseInt(this.getParameter("WIDTH"));
        alto  = Integer.parseInt(this.getParameter("HEIGHT"));
        
 	this.setSize(new Dimension(ancho, alto));
        canvas =new MiCanvas(this);
        hilo = new Hilo(this);
        
  	Panel1.setLayout(borderLayout6);
  	this.setLayout(borderLayout5);
  	Panel1.setBackground(Color.lightGray);
  	Panel2.setBackground(Color.gray);
  	for(i=0;i<8;i++)
          botones[i] = new Button();
          
  	botones[0].setLabel("+10.000");
  	botones[1].setLabel("+1.000");
  	botones[2].setLabel("+100");
  	botones[3].setLabel("+10");
  	botones[4].setLabel("-10.000");
  	botones[5].setLabel("-1.000");
  	botones[6].setLabel("-100");
  	botones[7].setLabel("-10");
          
  	label1.setText("Altura (m)");
  	tAltura.setColumns(5);
  	tAltura.setEditable(false);
  	tAltura.setText("8800");
  	label2.setText("Velocidad");
  	tVelocidad.setColumns(5);
  	tVelocidad.setEditable(false);
  	tVelocidad.setText("0");
  	label3.setText("Peso (N)");
  	tPeso.setColumns(8);
  	tPeso.setEditable(false);
  	tPeso.setText("44100");
  	label4.setText("Empuje(N)");

  	ValidaDouble ed = new ValidaDouble();
  	tEmpuje.addFocusListener(ed);

  	tEmpuje.setColumns(8);
  	tEmpuje.setText("20000");
  	// One Accion serves all four run buttons and tells them apart by label, so the labels set here
  	// must keep matching the strings Accion compares.
  	Accion ac = new Accion(this);
  	btnEmpieza.addActionListener(ac);
  	btnPaso.addActionListener(ac);
  	btnPausa.addActionListener(ac);
  	btnEmpieza.setLabel("Empieza");
  	// The padded text matches no string in Accion, which sends unmatched commands, this one and
  	// Continua, to the pause handler.
  	btnPausa.setLabel("  Pausa  ");
  	btnPaso.setLabel("Paso");
  	btnMotor.setLabel("Motor encendido");
  	btnMotor.addActionListener(ac);
  	
  	AccionGrupo ag = new AccionGrupo(this);
  	for(i=0;i<8;i++)
          botones[i].addActionListener(ag);
          	
  	label5.setText("Planeta");
  	label6.setFont(new Font("Dialog", Font.BOLD, 14));
  	label6.setText("Controles del empuje");
  	label7.setText("");
  	
  	String[] planetas={"La Luna (1.62)", "La Tierra (9.80)", "Marte (3.87)",
                           "Venus (8.22)", "Júpiter (26.01)", "Saturno (11.18)",
                             "Urano (10.30)", "Neptuno (13.96)", "Mercurio (4.00)"};
  	for(i=0;i<planetas.length;i++)
          chPlaneta.addItem(planetas[i]);
          
        this.add(Panel1, BorderLayout.WEST);
  	this.add(canvas, BorderLayout.CENTER);

  	Panel1.add(Panel2, BorderLayout.SOUTH);
        Panel1.add(Panel3, BorderLayout.NORTH);
        Panel3.setLayout(gbl1);
        // Each row is a label with gridwidth 1 followed by a component with REMAINDER, which ends
        // the row; gbc1 is reused because setConstraints stores a copy.
        gbc1.anchor = GridBagConstraints.WEST;
        gbc1.gridwidth = 1;
        gbc1.insets = new Insets(5, 0, 0, 0);
        gbl1.setConstraints(label1, gbc1);
        Panel3.add(label1);
        gbc1.gridwidth = GridBagConstraints.REMAINDER;
        gbl1.setConstraints(tAltura, gbc1);
        Panel3.add(tAltura);
        gbc1.anchor = GridBagConstraints.WEST;
        gbc1.gridwidth = 1;
        gbl1.setConstraints(label2, gbc1);
        Panel3.add(label2);
        gbc1.gridwidth = GridBagConstraints.REMAINDER;
        gbl1.setConstraints(tVelocidad, gbc1);
        Panel3.add(tVelocidad);
        gbc1.anchor = GridBagConstraints.WEST;
        gbc1.gridwidth = 1;
        gbc1.insets = new Insets(10, 0, 0, 0);
        gbl1.setConstraints(label3, gbc1);
        Panel3.add(label3);
        gbc1.gridwidth = GridBagConstraints.REMAINDER;
        gbl1.setConstraints(tPeso, gbc1);
        Panel3.add(tPeso);
        gbc1.anchor = GridBagConstraints.WEST;
        gbc1.gridwidth = 1;
        gbc1.insets = new Insets(5, 0, 0, 0);
        gbl1.setConstraints(label4, gbc1);
        Panel3.add(label4);
        gbc1.gridwidth = GridBagConstraints.REMAINDER;
        gbl1.setConstraints(tEmpuje, gbc1);
        Panel3.add(tEmpuje);
        gbc1.anchor = GridBagConstraints.WEST;
        gbc1.gridwidth = 1;
        gbc1.insets = new Insets(10, 0, 0, 0);
        gbl1.setConstraints(label5, gbc1);
        Panel3.add(label5);
        gbc1.gridwidth = GridBagConstraints.REMAINDER;
        gbl1.setConstraints(chPlaneta, gbc1);
        Panel3.add(chPlaneta);
        gbc1.anchor = GridBagConstraints.CENTER;
        gbc1.insets = new Insets(20, 0, 10, 0);
        gbc1.gridwidth = GridBagConstraints.REMAINDER;
        gbl1.setConstraints(label6, gbc1);
        Panel3.add(label6);
        gbc1.anchor = GridBagConstraints.CENTER;
        gbc1.gridwidth = 1;
        gbc1.insets = new Insets(1, 0, 1, 0);
        gbl1.setConstraints(botones[0], gbc1);
        Panel3.add(botones[0]);
        gbc1.gridwidth = GridBagConstraints.REMAINDER;
        gbl1.setConstraints(botones[4], gbc1);
        Panel3.add(botones[4]);
        gbc1.anchor = GridBagConstraints.CENTER;
        gbc1.gridwidth = 1;
        gbl1.setConstraints(botones[1], gbc1);
        Panel3.add(botones[1]);
        gbc1.gridwidth = GridBagConstraints.REMAINDER;
        gbl1.setConstraints(botones[5], gbc1);
        Panel3.add(botones[5]);
        gbc1.anchor = GridBagConstraints.CENTER;
        gbc1.gridwidth = 1;
        gbl1.setConstraints(botones[2], gbc1);
        Panel3.add(botones[2]);
        gbc1.gridwidth = GridBagConstraints.REMAINDER;
        gbl1.setConstraints(botones[6], gbc1);
        Panel3.add(botones[6]);
        gbc1.anchor = GridBagConstraints.CENTER;
        gbc1.gridwidth = 1;
        gbl1.setConstraints(botones[3], gbc1);
        Panel3.add(botones[3]);
        gbc1.gridwidth = GridBagConstraints.REMAINDER;
        gbl1.setConstraints(botones[7], gbc1);
        Panel3.add(botones[7]);
        Panel2.setLayout(gbl2);
        gbc2.anchor = GridBagConstraints.CENTER;
        gbc2.gridwidth = 1;
        gbc2.insets = new Insets(5, 0, 0, 0);
        gbl2.setConstraints(btnEmpieza, gbc2);
        Panel2.add(btnEmpieza);
        gbl2.setConstraints(btnPausa, gbc2);
        Panel2.add(btnPausa);
        gbc2.gridwidth = GridBagConstraints.REMAINDER;
        gbl2.setConstraints(btnPaso, gbc2);
        Panel2.add(btnPaso);
        gbc2.anchor = GridBagConstraints.CENTER;
        gbc2.insets = new Insets(5, 0, 5, 0);
        gbc2.gridwidth = GridBagConstraints.REMAINDER;
        gbl2.setConstraints(btnMotor, gbc2);
        Panel2.add(btnMotor);
        
        
	/*Cargar imagenes*/      
      	MediaTracker tracker=new MediaTracker(this);
  	// All three images join tracker group 0, and waitForID blocks until each has loaded or failed,
  	// so their sizes are known before the canvas draws them.
  	movil=this.getImage(getDocumentBase(), "movil.gif");
  	tracker.addImage (movil, 0);
  	movil1=this.getImage(getDocumentBase(), "movil1.gif");
  	tracker.addImage (movil1, 0);
  	fracaso=this.getImage(getDocumentBase(), "fracaso.gif");
  	tracker.addImage (fracaso, 0);
  	try {
   	  tracker.waitForID(0);
  	}
  	catch (InterruptedException e) { }

        // Desactiva botones en la barra de botones.
        
        btnPausa.setEnabled(false);
        btnPaso.setEnabled(false);
        btnMotor.setEnabled(false);
        
        hilo.start();
      }
      
      // Eventos
      void btnEmpieza_actionPerformed(ActionEvent e) {
        // Starting always leaves the run unpaused with pause, step and motor enabled, whatever
        // state the previous run ended in.
        btnPausa.setEnabled(true);
        btnPaso.setEnabled(true);
        btnPausa.setLabel("  Pausa  ");
        bEnMarcha = true;
        // This label goes with bEncendido false, the state setNuevo leaves the canvas in; the
        // motor handler always swaps label and flag together.
        btnMotor.setLabel("Motor encendido");
        
        double empuje;
        // Text that is not a number makes Double.valueOf throw NumberFormatException, and then
        // setNuevo and the start message below do not run.
        empuje=Double.valueOf(tEmpuje.getText()).doubleValue();
        int indice=chPlaneta.getSelectedIndex();
        // Resets time, altitude, velocity and fuel and picks the chosen planet's gravity before
        // the thread is told to run.
        canvas.setNuevo(empuje, indice);
        btnMotor.setEnabled(true);
        hilo.putMsg(2);
      }
      void btnPausa_actionPerformed(ActionEvent e) {
        // Running, a click sends 0 and offers Continua; paused, it sends 2 and runs on.
        if (bEnMarcha){
          hilo.putMsg(0);
          btnPausa.setLabel("Continua");
          bEnMarcha=false;
        }
        else
        {
          btnPausa.setLabel("  Pausa  ");
          hilo.putMsg(2);
          bEnMarcha=true;
        }
      }
      void btnPaso_actionPerformed(ActionEvent e) {
        // Sends 1 and marks the run as paused, so the next pause-button click sends 2 and resumes.
        hilo.putMsg(1);
        btnPausa.setLabel("Continua");
        bEnMarcha=false;
      }
      void btnMotor_actionPerformed(ActionEvent e) {
        // setMotor first rebases t, v0 and y0 on the current state and refreshes w from the
        // remaining fuel, so the new segment continues where the old one stopped; bEncendido and
        // the label are flipped here together.
        canvas.setMotor();
        if (!canvas.bEncendido)
        {
        	btnMotor.setLabel(" Motor apagado ");
                canvas.bEncendido=true;
        }
        else
        {
        	btnMotor.setLabel("Motor encendido");
                canvas.bEncendido=false;
        }
      }
      void grupo_actionPerformed(ActionEvent e) {
      // The step is 10 raised to the button's distance from the end of its group: botones[1] runs
      // the inner loop for j = 1, 2, 3, giving 1000, and botones[5] for j = 5, 6, 7, giving -1000.
      int potencia=1;
      int i, j;
      for(i=0;i<4;i++)      
        if (botones[i]==e.getSource())   
        {
          for(j=i;j<4;j++)
            potencia=potencia*10;
          canvas.setEmpuje(potencia);
          break;
        }        
      potencia=1; 
      for(i=4;i<8;i++)      
        if (botones[i]==e.getSource())   
        {
          for(j=i;j<8;j++)
            potencia=potencia*10;
          canvas.setEmpuje(-potencia);
          break;
        }        
      }
      
      /** Get Applet information*/
      public String getAppletInfo() {
    	  return "(C) Autor Ficticio. Universidad Ficticia";
      }
}
