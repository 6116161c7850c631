package com.dalnelin.snake4;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.view.MotionEventCompat;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class Game_Server extends Activity implements SoundPool.OnLoadCompleteListener, Constants {
	private String LOG="myLog";
	private int delay=stdelay;
	private Server serv;
	public TickThread Tick;
	private volatile Boolean Work=true;	
	
	private Game_Server game=this;
	private DrawCanvasView canvas;
	private Timer timer;
	private SoundPool sp;
	private SharedPreferences sPref;
	Resources res;
	private Vibrator vibrator;
	//---------------переменные настроек-----------
	private Boolean vibr;
	private Boolean sound;
	byte controlType;
	private Boolean pas_wall;
	//---------------------------------------------
	public int finish_score;
	
	private int stnum=0;//количество стен;
	Boolean bon_timer=false;
	Comp comp;
	Player human;
	Fruct F;
	Bonus Bon;
	private stone Stones[];
	Player PL[];

	int soundIdEat;
	int streamIDEat;

	point prev_client_head= new point(7, 7);
	private byte old_pack_id=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		res=getResources();
		//----------------		считываем настройки
		sPref = PreferenceManager.getDefaultSharedPreferences(this);
		vibr=sPref.getBoolean("vibrate", false);
		sound=sPref.getBoolean("sound", true);
		// Byte.parseByte throws NumberFormatException if the stored value is not a number.
		controlType=Byte.parseByte(sPref.getString("ctype", "1"));
		// Swipe threshold in pixels. A stored sense of 25 gives 75, so a higher setting reacts to
		// shorter swipes. The result must fit in a byte.
		Sense=(byte) (100-sPref.getInt("sense", 25));
		pas_wall=sPref.getBoolean("wall",true);
		
		this.vibrator = (Vibrator)this.getSystemService(Context.VIBRATOR_SERVICE);
		
		
		Intent start = getIntent();		
		start.getExtras();
		finish_score= start.getIntExtra("finish_score", 10);
		sp=new SoundPool(3,AudioManager.STREAM_MUSIC,0);
		sp.setOnLoadCompleteListener(this);		
		soundIdEat=sp.load(this, R.raw.eat, 1);
		canvas= new DrawCanvasView(this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //фиксируем вертикальную ориентацию экрана
		setContentView(canvas);
		Tick=new TickThread();
		serv=new Server(this, (short) finish_score);
		 timer = new Timer();
	}
	
	



	class DrawCanvasView extends View {

	    private ShapeDrawable mDrawable;
	    private Paint paint;
	    private Bitmap background;
	    private Bitmap apple;
	    private Bitmap stone;
	    private RectF bg_rect;
	    private float Scaley;
	    private float Scalex;
	    private Boolean show_plus;
	    private byte showing;
	    private int bonusValue;
	    private float coef;
	    private String Score_string;
	    byte plus;
	    private final static int START_X = 10;
	    private final static int START_Y = 10;

	    public DrawCanvasView(Context context) {
	        super(context);
	        setFocusable(true);
	        mDrawable = new ShapeDrawable();

	        Display display=getWindowManager().getDefaultDisplay();

			 // Cells may differ in width and height. A 720-pixel-wide screen gives 720/14 ≈ 51.4
			 // pixels per column.
			 Scalex=(float) display.getWidth()/N; //считаем размеры игрового поля сообразно разрешению устройства
			 Scaley=(float) display.getHeight()/M;
			 // creating a rect that will be our "canvas"
			 bg_rect=new RectF(0, 0, Scalex*N, Scaley*M);
			 paint = new Paint();
		     paint.setTextSize((float) (Scalex/1.4));
		     paint.setTextSkewX(-0.25f);	             
		 	background=BitmapFactory.decodeResource(getResources(), R.drawable.background3);
		 	apple=BitmapFactory.decodeResource(getResources(), R.drawable.apple3);
		 	stone=BitmapFactory.decodeResource(getResources(), R.drawable.stone);
		 	Resources res=getResources();
		 	Score_string=res.getString(R.string.score);
		 	Stones=new stone[20];
		 	for (int i=0 ; i<20 ; i++){
		 		Stones[i]=new stone();
		 		Stones[i].New();
		 	}
			PL=new Player[2];
			human=new Human(game);
			comp=new Comp(game);
	 		comp.Name=res.getString(R.string.opponent);
	 		// The head is at index 0, one cell right of the body. The opponent mirrors this at the
	 		// other corner, facing left.
	 		human.Snake[0].x=2;
			human.Snake[0].y=1;
			human.Snake[1].x=1;
	 		human.Snake[1].y=1;
	 		
	 		comp.Snake[0].x=11;
			comp.Snake[0].y=21;
			comp.Snake[1].x=12;
	 		comp.Snake[1].y=21;
	 		comp.dir=Dir.LEFT;
	 		PL[0]=human;
			PL[1]=comp;
			F= new Fruct(stnum, Stones, PL);
			F.New();
			Bon= new Bonus(stnum, Stones, PL, F, context,true);
			Bon.New();
			
			showing=7;
			show_plus=false;
	    }
	

	    public void setDrawable(ShapeDrawable shape) {
	        mDrawable = shape;
	        mDrawable.setBounds(START_X, START_Y, mDrawable.getIntrinsicWidth()
	                + START_X, mDrawable.getIntrinsicHeight() + START_Y);
	        getHeight();
	        invalidate();
	    }

	    
	    
	    protected void onDraw(Canvas canvas) {
	    	// Sprites overhang their cell by a fifth of its width on each side. With Scalex 51.4
	    	// that is 10 pixels.
	    	plus=(byte) (Scalex*0.2);
	    	paint.setColor(Color.argb(255, 0, 0, 0));
	    	canvas.drawBitmap(background, null, bg_rect, null); //рисуем задний фон
	    	canvas.drawBitmap(apple, null, new RectF(F.x*Scalex-plus , F.y*Scaley-plus, F.x*Scalex+Scalex+plus, F.y*Scaley+Scaley+plus), paint); //рисуем яблоко
	    	for(int i=0; i<stnum; i++) { //рисуем стены 
	    		canvas.drawBitmap(stone, null, new RectF(Stones[i].x*Scalex-plus, Stones[i].y*Scaley-plus, Stones[i].x*Scalex+Scalex+plus, Stones[i].y*Scaley+Scaley+plus), paint);
	    	}
	        // Players are drawn in reverse order, so the human snake ends up on top of the
	        // opponent.
	        for(int i = PL.length-1; i>=0; i--) { //рисуем змеек
	        	paint.setColor(Color.argb(150, 0, 180, 0)); //задаем цвет
	        	for (int j = 0 ; j<PL[i].num; j++)
	        		canvas.drawCircle(PL[i].Snake[j].x*Scalex+Scalex/2, PL[i].Snake[j].y*Scaley+Scaley/2, Scalex/2-j*((Scalex/2)/(PL[i].num+5))+1, paint);
	        	paint.setColor(Color.argb(190, 134,250,5));
	        	if (i==1) paint.setColor(Color.argb(190, 222, 0, 0));
		        if (PL[i].stop>0) paint.setColor(Color.argb(255, 100, 150, 243)); //если змейка остановлена, рисуем ее голубым цветом
		        for (int j = 0 ; j<PL[i].num; j++)
		        	canvas.drawCircle(PL[i].Snake[j].x*Scalex+Scalex/2, PL[i].Snake[j].y*Scaley+Scaley/2, Scalex/2-j*((Scalex/2)/(PL[i].num+5)), paint);
	        	
	        }
	         
	        
	        paint.setColor(Color.argb(255, 0, 0, 255));
	        if (Bon.Active) { //если время бонуса не вышло, рисуем бонус
		        canvas.drawBitmap(Bon.image, null, new RectF(Bon.x*Scalex-plus, Bon.y*Scaley-plus, Bon.x*Scalex+Scalex+plus, Bon.y*Scaley+Scaley+plus), paint);
		        if (Bon.timer){ //если активна подсказка, высвечиваем оставшееся для бонуса время 
		        	paint.setColor(Color.RED);
		        	canvas.drawText(Integer.toString(Bon.time), (float) (Bon.x*Scalex+Scalex/3.3), (float) (Bon.y*Scaley+Scaley/1.5), paint);
		        }
		        else canvas.drawText(Integer.toString(Bon.time), Bon.x*Scalex+Scalex/2, Bon.y*Scaley+Scaley/2, paint);
		    }
	        
		    paint.setColor(Color.argb(255,255,0,0));
	        
	        if (show_plus) { //если после съедания бонуса нужно показать, сколько очков за него получил игрок, в точке, где съели бонус рисуем +баллы
	        	// On the top row the text is drawn one row lower so it stays on screen.
	        	// Subtracting (7-showing) makes it rise one pixel each frame.
	        	if (Bon.y==0) canvas.drawText("+"+Integer.toString(bonusValue), Scalex*Bon.x, Scaley*(Bon.y+1)-(7-showing), paint );
	        	else canvas.drawText("+"+Integer.toString(bonusValue), Scalex*Bon.x, Scaley*Bon.y-(7-showing), paint );
	        	showing--;
	        	if (showing == 0) {
	        		show_plus=false;
	        		coef=(float) stdelay/delay; //коэффициент ускорения относительно начальной задержки
	        		// The display length scales with speed. At delay 125 the coefficient is 2, so
	        		// the text shows for 14 frames.
	        		showing=(byte) (7*coef); //чем выше скорость, тем больше кадров показываем +баллы за бонус
	        	}
	        }
	        paint.setColor(Color.argb(150, 0,0, 255)); //рисуем очки
	        canvas.drawText(Score_string+Integer.toString(human.Score), 2, (float)(Scaley*0.75), paint);
	        paint.setColor(Color.argb(150, 222, 0,0)); //рисуем очки второго игрока
	        canvas.drawText(Score_string+Integer.toString(comp.Score), 2, (float)(Scaley*0.75*2), paint);
	        paint.setColor(Color.argb(255, 222, 0,0));
	        float px=0;
	        float py=0;
	        for (int i=0; i<PL.length; i++) {
		        if (PL[i].stop>0){ //рисуем, сколько еще змейка будет стоять
		        	if (PL[i].dir==Dir.LEFT) {px=-Scalex/2;py=Scaley/2;}
		        	if (PL[i].dir==Dir.RIGHT) {px=Scalex;py=Scaley/2;}
		        	if (PL[i].dir==Dir.UP) {px=Scalex/2;py=Scaley/2;}
		        	if (PL[i].dir==Dir.DOWN) {px=Scalex/2;py=Scaley/2;}
		        	canvas.drawText( Integer.toString(PL[i].stop), PL[i].Snake[1].x*Scalex+px, PL[i].Snake[0].y*Scaley+py, paint);
		        }
	        }
			mDrawable.draw(canvas);
	    }

	}

	class TickThread extends Thread{
		public TickThread()
		{
			setName("Tick");
		}
		@Override
	    public void run()
	    {
			lastFpsCalcUptime=SystemClock.uptimeMillis();
			frameCounter=0;
			
			ServData cur_data;
			cur_data=new ServData();
			byte id; //счетчик пакетов, чтобы их различать
			
			try{
				id=1; 
				while (!isInterrupted())
				{
					if (Work) {
						measureFps();
						 
			        	// The tick runs once per client packet. It sleeps here until update_data
			        	// calls notify on this thread object, so the server moves only as fast as
			        	// the client sends.
			        	synchronized (this){ //ждем, пока update_data не разбудит поток после прихода данных от клиента
			        		wait(); // в остальное время (пока ничего не пришло и мы не должны ничего вычислять, поток становится на паузу и ничего не делает.
			        	}
						// Bonus state before the moves. A change from active to inactive across
						// the two Steps marks a bonus eaten on this tick.
						Boolean wasActive=Bon.Active; //сохраним признак активности бонуса до передвижения змеек, чтобы определить, съел ли кто-то бонус
						
						Step(human); //передвигаем змейки
						// update_data writes the opponent's head under this lock.
						synchronized (comp) { Step(comp); }
	
						if (!Bon.Active && wasActive) cur_data.bonus_get=1; //если игрок съел бонус - записываем об этом в пакет для клиента
						else cur_data.bonus_get=0; 
						 cur_data.apple.x=(byte) F.x; //записываем местоположение яблока в пакет
						 cur_data.apple.y=(byte) F.y;
						if (Bon.Active) {
							cur_data.bon_active=1; //передаем информацию об активности бонуса, его местоположении, изображении и оставшемся времени
							cur_data.bonus.x=(byte) Bon.x;  
							cur_data.bonus.y=(byte) Bon.y;
							cur_data.bonus_img=Bon.bonus_img;
							cur_data.bonus_time=(byte) Bon.time;
						}
						else {
							cur_data.bon_active=0;
						}
						cur_data.serv_Score=(short) human.Score; //очки и голова змейки сервера
						 // The sent count is one more than human.num, while client_num below is
						 // sent as it is. The receiver must read both with that offset.
						 cur_data.serv_num=(byte) (human.num+1);
						 cur_data.servHead=human.Snake[0];
						 cur_data.client_Score=(short)comp.Score; //очки клиента
		                   
		                 cur_data.client_num=(byte)comp.num;
		                  
		                 cur_data.serv_stop=human.stop;
		                 cur_data.client_stop=comp.stop;
		                 id++; //увеличиваем счетчик
		                 // Counting starts at 2 on the first packet and runs up to 126. The next
		                 // value is -127, so 127 and -128 are never sent.
		                 if (id==127) id=-127; //если все номера пакетов кончились, то снова начинаем сначала
		                 cur_data.pack_id=id; //записываем номер пакета в данные
		                 Log.d("packets", "id"+Byte.toString(id));
		                 if ((human.Score>=finish_score) || (comp.Score>=finish_score)) { //если кто-то достиг количества очков, обеспечивающих завершение игры
							 Thread.sleep(100); //ставим на паузу на 100 мс, чтобы дать клиенту время просчитать перемещение змейки и обработать эту команду, а то может произойти ситуация, когда он остался без змеи и не нашел ее при следующем движении
		            		 Work=false; //изменяем состояние переменной, чтобы другие методы работы с движением змеек знали об этом и не трогали их положение
		            		 serv.finish_game(); //вызываем метод завершения игры

		                 }
		                 serv.setData(cur_data); //передаем на сервер все данные для рассылки клиентам
						 Thread.sleep(delay); //и выжидаем определенное время, чтобы обеспечить возможность клиенту вовремя нажимать стрелки
					}
				}

			}
			catch (InterruptedException e) { //если поток прервали, выскакиваем из цикла
				e.printStackTrace();
			}
	}
	}

	//fps
    private static final long FPS_CALC_INTERVAL = 1000;

    private long lastFpsCalcUptime;
    private long fps = 0;

    private long frameCounter;

    private void measureFps()
    {

    frameCounter++;
    final long nowTime = SystemClock.uptimeMillis();
    final long frameTime = nowTime - lastFpsCalcUptime;
    if (frameTime > FPS_CALC_INTERVAL)
    {
        // Frames per millisecond, scaled to one second. For example, 12 frames in 1200 ms gives
        // 10.
        fps = (frameCounter * 1000) / frameTime;
        frameCounter = 0;
        lastFpsCalcUptime = nowTime;
    }

	}

	
	private void Step(Player player) //передвигаем змейку
	{
		
	            if (player.stop<=0){
	            // The loop copies from index num down to 1, so Snake must hold at least num+1
	            // cells. After a meal num grows by one and the old tail, already copied into
	            // Snake[num], becomes the new last segment.
	            for(int i=player.num; i>0; i--) {
	                    player.Snake[i].x=player.Snake[i-1].x;
	                    player.Snake[i].y=player.Snake[i-1].y;
	            }
	        		// The opponent's head is written by update_data from client packets. Here only
	        		// its body follows.
	        		if (player != comp) { //если змейка не соперник, мы двигаем ее сами
		                switch(player.dir){
		                case RIGHT:
		                        player.Snake[0].x++;
		                        break;
		                case LEFT:
		                        player.Snake[0].x--;
		                        break;
		                case UP:
		                        player.Snake[0].y--;
		                        break;
		                case DOWN:
		                        player.Snake[0].y++;
		                        break;
		                }
		        	 }
	        	
	       
	        	// The opponent's right edge is not wrapped here. The left, top and bottom edges
	        	// wrap for both snakes.
	        	if(player != comp) //правую границу проверяем только для своей змейки
	                    if (player.Snake[0].x>=N) player.Snake[0].x=0;
	            if (player.Snake[0].x<0) player.Snake[0].x=N-1;
	            if (player.Snake[0].y>=M) player.Snake[0].y=0;
	            if (player.Snake[0].y<0) player.Snake[0].y=M-1;
	            if ((player.Snake[0].x==F.x) && (player.Snake[0].y==F.y)){ //если змейка съела яблоко
	                if (sound) sp.play(soundIdEat, 1, 1, 1, 0, 1.5f);
	                if (vibr) vibrator.vibrate(70); //вибрация
	                F.New(); //создаем новое яблоко
	                // Grows and scores as in the other modes: a snake of 2 that eats goes to 3 and
	                // scores 3.
	                player.eat();
	                comp.go=false;
	                // The int cast truncates, so 250 becomes 247, then 244.
	                delay=(int) (delay*0.99); //увеличиваем скорость
	                if (!Bon.Active){ //с вероятностью 1/3 создаем новый бонус
	                	int chance=(int)(Math.random()*3);
	                	if (chance==0) {
	                		canvas.show_plus=false;
			                Bon.New(); //создаем новый бонус
			                Bon.Active=true;
	                	}
	    	        }
	             }


	            if (Bon.Active && ((player.Snake[0].x==Bon.x) && (player.Snake[0].y==Bon.y))) { //если бонус еще активен (не конец таймера) и игрок его съел
	            	if (Bon.timer){ //если подсказка с таймером еще активна
		            	// The cast truncates a value in [5,7), so the stop lasts 5 or 6. The
		            	// per-second timer counts it down.
		            	if (player == PL[0]) PL[1].stop=(byte)(Math.random()*2+5); //заставляем соперника стоять случайное время
		            	else PL[0].stop=(byte)(Math.random()*2+5);
	            	}
	            	// A bonus is worth five times the current length, for example 20 at length 4.
	            	player.Score+=player.num*5;
	            	canvas.show_plus=true;
	            	canvas.bonusValue=player.num*5;
	            	Bon.Active=false;
	                if (player==human&&sound)
	                	sp.play(soundIdEat, 1, 1, 1, 0, 1.5f);
                	if (vibr)
                		vibrator.vibrate(70);
	            }
	          //если сервер или клиент набрали заданное количество очков, завершаем игру
	            if (player.Score>=finish_score){
	            	 // This runs on the tick thread. Restart therefore builds its dialog here but
	            	 // shows it through runOnUiThread.
	            	 Restart(player);
	            }
	            }
	     
	}

	public void Restart(Player pl){         
               
		if (sound){
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
            if (r != null) r.play();
        }
            // Dialog creation and show happen in the runnable below, because this method is
            // reached from the tick thread.
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);


            String Text;
            String[] wins = getResources().getStringArray(R.array.Wins);
            if (pl==comp) Text=wins[0];
            else Text=wins[1];
            builder    
	    			.setTitle(res.getString(R.string.finish))
	    			.setMessage(pl.Name+" "+Text) //строим сообщение вида ИМЯ_ЗМЕЙКИ + ПОБЕДИЛ_ИГРОК
	    			.setCancelable(false)
	    			.setIcon(android.R.drawable.ic_dialog_alert)
	                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int id) {
	                        finish();
	                    }
	                });
                
            runOnUiThread(new Runnable(){
                public void run(){
                   AlertDialog dialog = builder.create();
                   dialog.show();
                }
            });

        }


	
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		
        int action = MotionEventCompat.getActionMasked(event);
        switch(action) {
            case (MotionEvent.ACTION_DOWN) :
            	dx= event.getX();
            	dy= event.getY();
            					break;
            // Without a break, ACTION_UP falls through to the move case unless controlType is 2.
            // Types other than 1 or 2 end in the default branch.
            case (MotionEvent.ACTION_UP) :
            	if (controlType==2) {
	            	dx2= event.getX();
	             	dy2= event.getY();
	            	control();
            				break;
            			}
            	// при другом типе управления обрабатываем как перемещение
            case (MotionEvent.ACTION_MOVE) :
            	if (controlType==1) {
	            	dx2= event.getX();
	            	dy2= event.getY();
	            	float vert,hor;
	            	vert=Math.abs(dy-dy2);
	            	hor=Math.abs(dx-dx2);
		        	if ((vert>Sense)||(hor>Sense)){
			        	control();
			        	dx=dx2;
		             	dy=dy2;
		             	
			        }
            				break;
            	}
            default : return super.onTouchEvent(event);
        }
		return true;
	}
	
	private float dx;
	private float dx2;
	private float dy;
	private float dy2;
	byte Sense;
	
	
	
	public void control() //контроль сенсора
	{
		float vert,hor;
    	vert=Math.abs(dy-dy2); //вычисляем расстояние от точки касания до текущей точки пальца
    	hor=Math.abs(dx-dx2);
        if ((vert>Sense)||(hor>Sense)){ //Чувствительность: если достигнут предел расстояния, то меняем направление движения змейки. Sense - пределы, которые мы вычисляли
        	// If both distances are equal, the move counts as horizontal. Screen y grows downward,
        	// so dy greater than dy2 means the finger moved up.
        	if (vert>hor) {
          		  if(dy-dy2>0) {
          			  if (human.canmove(Dir.UP)) human.dir=Dir.UP; //если команда нажатия стрелки вверх
          			  }
          		  else { if (human.canmove(Dir.DOWN)) human.dir=Dir.DOWN; //и т.д.
          		  }
          	  }
          	  else{
          		  if(dx-dx2>0) {
          			  if (human.canmove(Dir.LEFT)) human.dir=Dir.LEFT;
          			  }
          		  else{ 
          			  if (human.canmove(Dir.RIGHT)) human.dir=Dir.RIGHT;
          		  }
          	  }
        }
	}

	
	
	@Override
	protected void onDestroy() {
		sp.release();
		super.onDestroy();
	}
	
    
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Pauses the tick and the timers while the dialog is open. "No" sets Work back to
			// true.
			Work=false;
	    	 new AlertDialog.Builder(this)
	    		 .setTitle(R.string.wanna_exit)
	    		 .setIcon(R.drawable.ic_launcher4)
	    		 .setCancelable(false)
	    		 
	    		 .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener(){

	    		 		@Override
	    		 		public void onClick(DialogInterface dialog, int which) {
	    		 			serv.leave();
	    		 			finish();
	    		 		}
	    		 	}  
	    		 )
	    		 .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
	    			 public void onClick(DialogInterface dialog, int which) {
	    				 Game_Server.this.Work=true;
	    			 }
    		 	}
	    		 )
	    		 .show();
			 	
			 	// Consumed, so the key's release does not close the game behind the dialog.
			 	return true;
			}
		
		 return super.onKeyDown(keyCode, event);
		
	}
	@Override
	public void finish() {
		try {
			 // The thread is interrupted, then given up to one second to finish. This happens
			 // before the server and the timer are released.
			 if (!Tick.isInterrupted()){
				 Tick.interrupt();
				 Tick.join(1000);
			 }
			Thread.sleep(100);
			serv.Free();
			timer.cancel();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		super.finish();
	}
	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
	}

	
	@Override
	protected void onPause() {
		Work=false;
		super.onPause();
	}
	@Override
	protected void onStop() {
		Work=false;
		super.onStop();
	}
	
	@Override
	protected void onStart() {
		Work=true;
		super.onStart();

	}
	
	@Override
	protected void onResume() {
		// A pause without a stop ends here, not in onStart.
		Work=true;
		super.onResume();
	}

	void startGame()
	{
		 // Runs once a second. It counts down the bonus time and the stop of each snake, and only
		 // while Work is true, so pauses freeze both.
		 class UpdateTimeTask extends TimerTask {
		        public void run() {
		        	if (Work){
		        		if (Bon.Active) {
			                 Bon.time--;
			                 if (Bon.time==0) Bon.New();
		        	}
		        		for (int i=0; i<2; i++) {
		        			if (PL[i].stop>0) PL[i].stop--;
		        		}
		        		
		        	}
		        }
	   }; 	timer.schedule(new UpdateTimeTask(), 0, 1000);  
	        		
	        		// A Thread can be started only once, so startGame must not be called a second
	        		// time.
	        		Tick.start();
	}
	
	
		
	
	/**
	 * Called for each packet from the client. It takes the opponent's head position and wakes the
	 * tick thread. Locking comp keeps the head write from overlapping a Step of the opponent.
	 */
	void update_data(ClientData new_data)
	{
		synchronized(comp){
			Log.d("rec_id", Byte.toString(new_data.pack_id));
			// Only the last id is remembered. A repeated packet leaves the head where it is, but
			// it still wakes the tick below, so the snakes advance anyway.
			if (old_pack_id!=new_data.pack_id){
				old_pack_id=new_data.pack_id;
				comp.Snake[0].Set(new_data.snakeHead);
				canvas.invalidate();
			}
			// notify needs the monitor of Tick, the same object the tick thread waits on.
			synchronized(Tick){
			Tick.notify();
			}
		}
	}
}
