/*
 * Simulates vertical flight under a planet's gravity with an optional rocket motor, using
 * closed-form formulas per segment of motion. Each segment runs from t = 0 at stored y0 and v0;
 * setNuevo, setMotor and setEmpuje start a new one from the current state, and mover advances t by
 * dt, updates altitude, velocity and fuel, writes the applet's fields and repaints. Drawing is
 * double-buffered in update: axes, craft with force arrows, fuel gauge, and a landing or crash
 * message once altitude is zero or below.
 */
package cyvalix;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;

public class MiCanvas extends Canvas {
  CyvalixApplet parent;
  int wAncho,wAlto,cAlto,cAncho,orgX,orgY;
  double escalaY, escalaC;  
  double [] gravedad={1.62, 9.8, 3.87, 8.22, 26.01, 11.18, 10.30, 13.96, 4.00};
  /**
   * t counts from the start of the current segment, not from launch; each mover call adds dt.
   */
  double G=1.62, dt=0.1, t=0, y, v,  v0=0;
  final double carga = 3900,IniCombustible = 10800,VelocidadGases = 3000;
  /**
   * w is the time the whole mass would take to burn, since mass falls by empuje / VelocidadGases
   * per time unit: full fuel at thrust 20000 gives w = 14700 * 3000 / 20000 = 2205.
   */
  double y0=8800,w,combustible,empuje;
  
  Image imag;
  Graphics gBuffer;
  Dimension dim;
  
  /**
   * While true, the next paint recomputes the scales from the font metrics; setNuevo sets it.
   */
  boolean bNuevo=true;
  boolean bEncendido=false;
  public MiCanvas(CyvalixApplet adaptee) {
    parent=adaptee;
    setBackground(Color.white);
    combustible=IniCombustible;   
    y=y0;
  }
  //Establecer valores de inicio 
  	void origenEscalas(Graphics g)
  	{
    		wAncho=getSize().width;
    		wAlto=getSize().height;
    		cAlto=g.getFontMetrics().getHeight();
    		cAncho=g.getFontMetrics().stringWidth("0");   
    		orgY=wAlto-cAlto;		
    		orgX=5*cAncho;
        	// 9000 altitude units fill the height minus two text lines, e.g. 400 px with 15 px
        	// lines gives 370 / 9000 ≈ 0.041 px per unit; escalaC maps full fuel onto the gauge
        	// height.
        	escalaY=(double)(wAlto-2*cAlto)/9000;
        	escalaC=(double)(wAlto-10*cAlto)/IniCombustible;
  	}
  //Mostrar datos de los ejes  
	void dibujaEjes(Graphics g)
	{
  		int i,y1;
  		String texto;

  		g.drawLine(orgX,0,orgX,wAlto);
  		for (i=0;i<10000;i+=1000)
  		{
    			y1=orgY-(int)(escalaY*i);
    			texto=String.valueOf(i);
    			g.drawString(texto,orgX-g.getFontMetrics().stringWidth(texto)-cAncho,y1+cAlto/2);
    			g.drawLine(orgX-4,y1,orgX+2,y1);
    			y1=orgY-(int)(escalaY*(i+500));
    			g.drawLine(orgX-2,y1,orgX+1,y1);
  		}
  		g.setColor(Color.gray);
  		g.fillRect(0,wAlto-cAlto,20*cAncho,cAlto);
	}
  
  // El valor de los parametros del nuevo viaje
  void setNuevo(double empuje, int indice)
  {
    this.empuje=empuje;
    G=gravedad[indice];
    combustible=IniCombustible;
    w=(carga + combustible)*VelocidadGases/empuje;
    t=0;
    y0=8800;
    y=8800;
    v0=0;
    v=0;
    bNuevo=true;
    bEncendido=false;
    repaint();  
  }
  //cambiar el estado del motor
  void setMotor()
  {
    if (empuje>0)
      w=(carga + combustible)*VelocidadGases/empuje;
    t=0;
    v0=v;
    y0=y;
  }
  
  //Modifica el empuje y empieza un nuevo tramo del movimiento
  void setEmpuje(int incremento)
  {
   empuje+=incremento;
    // Thrust never goes below 0; with the motor on, zero thrust makes the next mover step switch
    // it off.
    if (empuje<=0)
      empuje=0;
    else
      w=(carga + combustible)*VelocidadGases/empuje;
    t=0;
    v0=v;
    y0=y;
  }
  void mover()
  {
        t+=dt;
 
        if (bEncendido)
        {
        	// w / (w - t) is the initial mass over the current mass, as mass falls linearly to
        	// zero at t = w; the altitude below integrates this velocity over time.
        	v=v0 - G *t+ VelocidadGases * Math.log( w / (w-t));
          	y=y0+v0*t-G * t*t/2
             		+ VelocidadGases * ( t * Math.log( w) + (w-t) * (Math.log(w-t) - 1) - w * ( Math.log( w)-1 ));
          	// Each step burns empuje * dt / VelocidadGases, e.g. 20000 * 0.1 / 3000 ≈ 0.67 units
          	// of fuel.
          	combustible-=empuje*dt/VelocidadGases;
          // Only fuel exhaustion rebases the segment through setMotor, so the ballistic formulas
          // continue from the current altitude and velocity.
          if (combustible<0 || empuje <=0)
          {
            bEncendido=false;
            parent.btnMotor.setEnabled(false); 
            if (combustible<0)
              setMotor();
          }  	  	
        }  	
        else
	{    
          v = v0-G*t;
          y = y0+v0*t - G *t * t / 2;
        }
      	  	  	
          muestraValores();
          if (y < 0 || y > 10500) //fuera de los limites: se detiene
            parent.hilo.putMsg(0);  	  	
      repaint();  	
  }
  void  mueveParticula(Graphics g)
  {
    int y1=orgY-(int)(y*escalaY);
    int w1,h1;
    if (bEncendido)
    {
    	w1=parent.movil1.getWidth(this);
   	h1=parent.movil1.getHeight(this);

    	g.drawImage(parent.movil1, orgX+w1/2, y1-h1/2, this);
    	}
    else
    {
    	w1=parent.movil.getWidth(this);
   	h1=parent.movil.getHeight(this);

    	g.drawImage(parent.movil, orgX+w1/2, y1-h1/2, this);      	
    }
    flechaFuerza(g,Color.red, -1, (carga+combustible)*G);
    if (bEncendido)
      flechaFuerza(g,Color.blue, 1, empuje); 
  }
  // dibuja el medidor de combustible 
  void medidorCombustible(Graphics g)
  {
  	int orgXX,orgYY,ancho,alto,i,y1;
  	orgXX=15*cAncho;
  	orgYY=5*cAlto; 
  	ancho=4*cAncho;
  	alto=wAlto - 10*cAlto;
  	g.setColor(Color.black);
  	g.drawString("combustible", orgXX,  orgYY-cAlto/2);
  	g.drawRect(orgXX,orgYY, ancho, alto);
  	for(i=0;i<=10;i++){
    		y1=orgYY+(int)((double)(alto * i)/10);
    		g.drawLine(orgXX+ancho+1, y1, orgXX+ancho+cAncho/2, y1);
    		g.drawString((100-i*10)+" %",
                 		orgXX+ancho+cAncho,y1+cAlto/2);
  	}
  	g.setColor(Color.blue);
  	y1=(int)(escalaC*combustible);
  	g.fillRect(orgXX+1, orgYY+alto-y1, ancho-2, y1);  		
  }  		
  
   void flechaFuerza (Graphics g, Color color, int sgn, double f0)
  {  //sgn=1 flecha hacia arriba, sgn=-1 hacia abajo
    int y2 = orgY-(int)(y*escalaY);
  	int x2 = orgX+6*cAncho;
    // Scaled so the full-load weight draws two text lines long on every planet.
    int lon = (int)(sgn * f0 *2*cAlto / ((carga+IniCombustible) * G));
    Polygon flecha = new Polygon();

    flecha.addPoint(x2+2, y2);
    flecha.addPoint(x2+2, y2-lon);
    flecha.addPoint(x2+4, y2-lon);
    flecha.addPoint(x2, y2-lon-4*sgn);
    flecha.addPoint(x2-4, y2-lon);
    flecha.addPoint(x2-2, y2-lon);
    flecha.addPoint(x2-2, y2);

    g.setColor(color);
    g.fillPolygon(flecha);
  }
 void muestraValores()
  {
    String texto;
    
    texto=String.valueOf((int)y);
    parent.tAltura.setText(texto);
    // floor rounds toward negative infinity, so -12.37 shows as -12.4.
    texto=String.valueOf(Math.floor(v*10)/10);
    parent.tVelocidad.setText(texto);
    texto=String.valueOf((int)((carga+combustible)* G));
    parent.tPeso.setText(texto);
    texto=String.valueOf((int)empuje);
    parent.tEmpuje.setText(texto);
  }
   public void paint(Graphics g) {
    if (bNuevo) {
      origenEscalas(g);
      dibujaEjes(g);
      bNuevo=false;
    }
    update(g);
  }
  
  public void update(Graphics g) {
    
    Dimension d = getSize();
    // The buffer is made on the first update and again on resize; gBuffer == null short-circuits
    // before dim is read while it is still null.
    if (gBuffer==null ||d.width!=dim.width||d.height!=dim.height){
      dim=d;
      imag = createImage(d.width,d.height);
      gBuffer=imag.getGraphics();
    }
    gBuffer.setColor(getBackground());
    gBuffer.fillRect(0,0,d.width,d.height);
    gBuffer.setColor(Color.black);
  
    dibujaEjes(gBuffer);
    mueveParticula(gBuffer);
    medidorCombustible(gBuffer);

    // Muestra mensaje al aterrizar
    if( y <= 0 ){
    	// At or below zero altitude, a speed under 3 counts as a landing and anything else as a
    	// crash.
    	if( Math.abs(v) < 3 )
    		gBuffer.drawString("Ha aterrizado con éxito",orgX+10*cAncho, cAlto);    		
    	else{
    		int w1=parent.movil.getWidth(this);
    		int h1=parent.fracaso.getHeight(this);
    		gBuffer.drawImage(parent.fracaso, orgX+w1/2, orgY-h1/2, this);
    		gBuffer.drawString("La nave se ha estrellado",orgX+10*cAncho, cAlto); 
    	}
    	}  
    // dibuja la imagen actualizada
    g.drawImage (imag,0,0,null);
  }
}
