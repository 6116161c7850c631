/*
 * Hosts the server side of a two-player game over UDP. The constructor starts a network thread and
 * shows a waiting dialog with the device's local IP. The thread waits for a client datagram and
 * answers with READY and the finish score. It then loops, sending the current ServData snapshot
 * and waiting up to 3 s for a reply. Replies either start the game, pass the opponent's head
 * position to the Game_Server activity on the UI thread, or end the session through dialogs whose
 * buttons call Free and finish the activity. The game hands in data with setData and asks to
 * finish or leave through flags that the next send picks up.
 */
package com.dalnelin.snake4;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.util.Enumeration;

public class Server {

	
	
	
	private final String TAG = "mylog";
	
	
	/**
	 * The socket binds to SERVERPORT+1, that is 4445, not to this value.
	 */
	private final int SERVERPORT = 4444;
	/**
	 * The whole server packet, indices 0..19. A longer incoming datagram is
	 * cut to this length.
	 */
	private final static int MAX_UDP_DATAGRAM_LEN = Serv.DATA_LENGTH;
	private final ServerThread serverThread;

	
	/**
	 * Written by the network thread and read on the UI thread; both sides lock this object itself,
	 * not the Server.
	 */
	private ClientData receive_data=new ClientData();
	private ServData send_data=new ServData();
	/**
	 * Created inside the network thread and closed by Free.
	 */
	private DatagramSocket socket=null; 
	private Activity act;
	private Resources res;
	/**
	 * The waiting dialog; it is cancelled when the client sends START.
	 */
	private AlertDialog wait;
	private short finish_score;
	private Boolean started=false;
	/**
	 * Read by the network thread on each send; finish_game takes precedence over leave when both
	 * are set.
	 */
	private Boolean leave=false;
	private Boolean finish_game=false;
	
	
	private final static byte CONNECTION_DIALOG=1;
	private final static byte WAIT_START=2;
	private final static byte CONNECTION_LOST_DIALOG=3;
	private final static byte LEAVE_DIALOG=4;
	private final static byte NO_CONNECTION=5;
	private final static byte START_GAME_DIALOG=6;
	
	
	private byte old_serv_id=0;
	
	
	
	public Server(Activity act,short finish_score_)
	{ 
		
		this.act=act;
		res=act.getResources();
		finish_score=finish_score_;
		
		
		serverThread = new ServerThread();
		serverThread.setName("ServerThread");
		serverThread.start();
		showDialog(CONNECTION_DIALOG);
		
		
		
		
	}
	
	
	
	/**
	 * The network thread packs whichever object this holds on its next send. Both lock this
	 * Server, since send_data itself is replaced here.
	 */
	void setData(ServData cur_data)
	{
		synchronized(this){send_data=cur_data;}
	}
	
	/**
	 * Posts to the UI thread so the activity reads receive_data there, holding its lock so the
	 * network thread cannot change it mid-read.
	 */
	private void update_data()
	{
		
		act.runOnUiThread(new Runnable() {

            public void run() {
                synchronized(receive_data){((Game_Server)act).update_data(receive_data);}
            }
        });
		
	}
	
	/**
	 * The next packet sent carries the LEAVE control byte instead of the one derived from
	 * send_data.
	 */
	public void leave()
	{
		
		leave=true;
	}
	
	
	/**
	 * From the next send on, every packet carries FINISH, overriding both the send_data control
	 * and leave.
	 */
	public void finish_game()
	{
		
		finish_game=true;
	}
	
	
	@SuppressWarnings("deprecation")
	private	void showDialog(byte code_dialog)
	{
		// CONNECTION_DIALOG is built directly on the calling thread, the constructor's. The other
		// cases are reached from the network thread, so they post their dialog through
		// runOnUiThread.
		switch (code_dialog){
   	 
       
        case CONNECTION_DIALOG:
        	
        	
        	
        	
        	wait=new AlertDialog.Builder(act)
        	
			.setIcon(R.drawable.ic_launcher4)
			 .setCancelable(false)
		 	.setTitle(res.getString(R.string.wait_opponent))
			.setMessage(res.getString(R.string.your_ip)+getIpAddress())
			.setNegativeButton(android.R.string.cancel, 
				 new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {						
											Free();						
											act.finish();						
						                }
			 }). 
				 
			 show();
            
        break; 
        
        
        case CONNECTION_LOST_DIALOG:
        	
        	
        	act.runOnUiThread(new Runnable() {

                public void run() {
                	
                	new AlertDialog.Builder(act)
					.setIcon(R.drawable.ic_launcher4)
					 .setCancelable(false)
					.setTitle(res.getString(R.string.error))
					.setMessage(res.getString(R.string.connection_lost))
		        	.setPositiveButton("Ок",
		            new android.content.DialogInterface.OnClickListener()
		             {
		            public void onClick(DialogInterface dialog, int whichButton)
		              {
		            	 Free();
		            	 act.finish();
		             }
		                 })
		                  .show();
			      
                }
            });
        	
        	
        break;      
        
        case LEAVE_DIALOG:
        	
        	
        	
        	act.runOnUiThread(new Runnable() {

                public void run() {
                	
                	new AlertDialog.Builder(act)
					.setIcon(R.drawable.ic_launcher4)
					 .setCancelable(false)
					.setTitle(res.getString(R.string.finish))
					.setMessage(res.getString(R.string.leave))
		        	.setPositiveButton("Ок",
		            new android.content.DialogInterface.OnClickListener()
		             {
		            public void onClick(DialogInterface dialog, int whichButton)
		              {
		            	 Free();
		            	 act.finish();
		             }
		                 })
		                  .show();
					
                }
            });
        	
        	try {
        		 
				 // Parks the network thread on the Server monitor after posting the dialog; the OK
				 // button's Free interrupts it, which ends the wait.
				 synchronized(this){ wait();};
             }
	         catch (InterruptedException e)
	            {
		            e.printStackTrace();
		         }
      
        break;
        
        case NO_CONNECTION:
        	
        	  act.runOnUiThread(new Runnable() {
                  public void run() {
                	  
                	 
                	  
                	  new AlertDialog.Builder(act)
          				.setIcon(R.drawable.ic_launcher4)
          				 .setCancelable(false)
          				.setTitle("Не удалось соединиться!")
          				.setMessage("Убедитесь, что сервер нахоится в одной подсети с вам и вы правильно ввели его IP адрес.")
          	        	.setPositiveButton("Ок",
          	            new android.content.DialogInterface.OnClickListener()
          	             {
          	            public void onClick(DialogInterface dialog, int whichButton)
          	              {
          	            	     Free();
          	            		 act.finish();
          	             }
          	                 })
          	                  .show();
                	  
                  }
        	  	
        	  });
        	  break;
      
	}	
		
		
		
	}
		
	
	
	
	/**
	 * Interrupts the network thread and waits up to 1 s for it. Closing the socket also ends a
	 * receive that is still blocked, since that receive then throws SocketException and run exits.
	 */
	void Free()
	{		
		
		if (serverThread != null)
        {
            serverThread.interrupt();
            
            try {
				serverThread.join(1000);
			} catch (InterruptedException e) {		
				e.printStackTrace();
			}
       
             if(socket!=null)
          	{
            	 socket.close();	
          	}
        }	
	}
	
	/**
	 * Returns the last site-local address found across all interfaces, or an empty string if there
	 * is none. On SocketException, error text is appended instead.
	 */
	private String getIpAddress() {
	    String ip = "";
	    try {
	        Enumeration<NetworkInterface> enumNetworkInterfaces = NetworkInterface
	                .getNetworkInterfaces();
	        while (enumNetworkInterfaces.hasMoreElements()) {
	            NetworkInterface networkInterface = enumNetworkInterfaces
	                    .nextElement();
	            Enumeration<InetAddress> enumInetAddress = networkInterface
	                    .getInetAddresses();
	            while (enumInetAddress.hasMoreElements()) {
	                InetAddress inetAddress = enumInetAddress.nextElement();

	                if (inetAddress.isSiteLocalAddress()) {
	                    ip = inetAddress.getHostAddress();
	                }

	            }

	        }

	    } catch (SocketException e) {
	        e.printStackTrace();
	        ip += "Something Wrong! " + e.toString() + "\n";
	    }

	    return ip;
	}

	
	private class ServerThread extends Thread {

		public ServerThread() {
			super();
		}

		public void run() {
			
	     // A single buffer serves both receiving and sending. Indices that the packing below does
	     // not set keep whatever the last received datagram put there.
	     byte[] Msg = new byte[MAX_UDP_DATAGRAM_LEN];
	     DatagramPacket dp_rec = new DatagramPacket(Msg, Msg.length);
	     DatagramPacket dp_send=null;
		
			
			try {
				
				 socket= new DatagramSocket(SERVERPORT+1);
				
				 Log.d(TAG,"server started");
				
			     //1) получаем udp от клиента
				 socket.receive(dp_rec);
				  
				 Log.d(TAG,"get first udp"+Msg[0]);
				 
				 Log.d(TAG,"sender addr: "+dp_rec.getAddress().getHostAddress());
				 Log.d(TAG,"port: "+dp_rec.getPort());
		         
				 // 2) отвечаем клиенту и шлем параметры игры	         
				 
				Msg[Serv.CONTROL] = Serv.Flags.READY;
		         
		        // The finish score is written big-endian over two bytes, e.g. 300 = 0x012C gives
		        // 0x01 then 0x2C.
		        Msg[Serv.FINISH_SCORE]=ByteBuffer.allocate(2).putShort(finish_score).array()[0];
		        Msg[Serv.FINISH_SCORE+1]=ByteBuffer.allocate(2).putShort(finish_score).array()[1];
		         
		         
		         
		         // Addressed to the client's source address and port; this packet object is reused
		         // for every later send.
		         dp_send=new DatagramPacket(Msg,
		        		            Msg.length,
		        		            dp_rec.getAddress(),
		                            dp_rec.getPort());
		         
		          Thread.sleep(200);
		         socket.send(dp_send);
		         

		         
		         //за 3 сек необходимо обрать ответ, иначе отменаем соединение
		        	 socket.setSoTimeout(3000);
		         
			         
			         
			         
			    // Each pass sends one packet and then waits for one reply, so sends keep pace with
			    // the client's replies. After the handshake, a receive that waits over 3 s ends
			    // the loop.
			    while(!isInterrupted()) 
			    {
			 	         
			         // Holding the Server lock while packing keeps setData from swapping send_data
			         // partway through.
			         synchronized(Server.this)
			         {
			          Log.d(TAG,"send data");
			          // Control values other than data and Finish leave the CONTROL byte as it
			          // was.
			          switch(send_data.control)
			         {
			         case data:							
								 Msg[Serv.CONTROL] = Serv.Flags.DATA;
								  break;
						 case Finish:							
								 Msg[Serv.CONTROL] = Serv.Flags.FINISH;
								  break;
						 default:
							   break;
			          }
			        	  Msg[Serv.SERVX]= send_data.servHead.x;
			        	  Msg[Serv.SERVY]= send_data.servHead.y;    
			        	  Msg[Serv.APPLEX]= send_data.apple.x;
			        	  Msg[Serv.APPLEY]= send_data.apple.y;
			        	  Msg[Serv.SERVNUM]= send_data.serv_num;
			        	  Msg[Serv.CLIENTNUM]= send_data.client_num;
			        	  Msg[Serv.BONX]= send_data.bonus.x;
			        	  Msg[Serv.BONY]= send_data.bonus.y;						       						  
			        	  Msg[Serv.BON_TIME]= send_data.bonus_time;
			        	  Msg[Serv.BON_ACTIVE]= send_data.bon_active;    
			        	  Msg[Serv.BON_IMG]= send_data.bonus_img;
			        	  Msg[Serv.BON_GET]= send_data.bonus_get;
			        	  // Scores are split the same big-endian way, e.g. 258 gives 0x01, 0x02.
			        	  Msg[Serv.SERV_SCORE]=ByteBuffer.allocate(2).putShort(send_data.serv_Score).array()[0];
			        	  Msg[Serv.SERV_SCORE+1]=ByteBuffer.allocate(2).putShort(send_data.serv_Score).array()[1];
			        	  Msg[Serv.CLIENT_SCORE]=ByteBuffer.allocate(2).putShort(send_data.client_Score).array()[0];
			        	  Msg[Serv.CLIENT_SCORE+1]=ByteBuffer.allocate(2).putShort(send_data.client_Score).array()[1];
			        	  Msg[Serv.PACK_ID]=send_data.pack_id;
			        	  Msg[Serv.SERV_STOP]=send_data.serv_stop;
			        	  Msg[Serv.CLIENT_STOP]=send_data.client_stop;
			        	  
			        	  
			        	  
			        	  if(finish_game)
			        		  Msg[Serv.CONTROL] = Serv.Flags.FINISH;  //окончание игры
			        	  else if(leave)
			        		  Msg[Serv.CONTROL] = Serv.Flags.LEAVE;	  //выход из игры
			        
			         
			         
			         // Points the packet at Msg again, the same array it already uses, before
			         // sending.
			         dp_send.setData(Msg);
			         socket.send(dp_send);
				 } 
			      
					   try
					   {
					      socket.receive(dp_rec);
					   }
					   catch(SocketTimeoutException e)
					    {
						   
						   //сообщение о том, что связь потерялась
						   if(started)
							   showDialog(CONNECTION_LOST_DIALOG);
						   else
							   showDialog(NO_CONNECTION);
						   
						   // Ends the loop and the thread; the socket stays open until Free.
						   break;
					    }
					   
					   // Msg now refers to the receive buffer, so the next pack overwrites the
					   // client's bytes in place.
					   Msg=dp_rec.getData();
					        
			         if(dp_rec!=null)
			         {
			        	 // The client's control byte is matched against the Serv.Flags values.
			        	 switch(Msg[Clnt.CONTROL])
			        	 {
			        	 case Serv.Flags.START:	
			        		            Log.d(TAG,"get  s");
			        		            wait.cancel();
								        ((Game_Server)act).startGame();
								        
			        				    break;
			        	 // started becomes true only here, so a timeout before the first data
			        	 // packet shows that no connection was made.
			        	 case Serv.Flags.DATA:
			        		            Log.d(TAG,"get  data");
			        	                synchronized(receive_data){
			        	                // Only the head coordinates and pack id are taken from the
			        	                // client packet.
			        	                receive_data.snakeHead.x=Msg[Clnt.CL_X];
									    receive_data.snakeHead.y=Msg[Clnt.CL_Y];
									    receive_data.pack_id=Msg[Clnt.PACK_ID];									
			        	                }
							            update_data();
							            started=true;	
									    break;
								
								 case Serv.Flags.LEAVE:	 //выход из игры
						        		 
									    // Blocks here until Free interrupts the thread, then falls
									    // through to the reply below.
									    showDialog(LEAVE_DIALOG);
									    // без break: далее отвечаем как на 114
									    case Serv.Flags.READY:
						        		 Log.d(TAG,"get  r");
						        		 // Replies START by sending the received packet back, with
						        		 // only its control byte changed; dp_rec still holds the
						        		 // sender's address and port.
						        		 Msg[Serv.CONTROL] = Serv.Flags.START;
									     dp_rec.setData(Msg);
									     socket.send(dp_rec);						        		 
								         break;
								       	        		 
						 }	 					    
			         }	   
			    
			    }
			
			} catch (SocketException e) {

				// This is also the path taken when Free closes the socket during a blocking
				// receive.
				e.printStackTrace();
			} 
			catch (IOException e) {

				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			
			
		}
	}
}
