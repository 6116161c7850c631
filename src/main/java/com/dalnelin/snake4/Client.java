/*
 * A UDP client for network play. The constructor asks for the server IP in a dialog, and OK saves
 * it and starts ClientThread. The thread sends READY, then answers every datagram it receives with
 * one four-byte reply built from send_data. DATA and FINISH packets are parsed into receive_data
 * and passed to the Game_Client activity on the UI thread. READY and START drive the waiting
 * dialog. A three-second silence ends the session with an error dialog. send_data is shared with
 * the UI through setData under this Client's lock.
 */
package com.dalnelin.snake4;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.text.Editable;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;

public class Client {
	final String TAG = "mylog";
	private Activity act;
	/**
	 * The first datagram goes to SERVERPORT + 1. Later replies go to wherever the last received
	 * datagram came from, because receive overwrites the address in the same packet object.
	 */
	private static final int SERVERPORT = 4444;
	private static final int MAX_UDP_DATAGRAM_LEN = Serv.DATA_LENGTH;
	private static final byte CONNECTION_DIALOG = 1;
	private static final byte WAIT_START = 2;
	private static final byte CONNECTION_LOST_DIALOG = 3;
	private static final byte LEAVE_DIALOG = 4;
	private static final byte NO_CONNECTION = 5;
	/**
	 * started decides which dialog a timeout shows. leave and finish_game are set from the UI and
	 * read by the thread at its next reply; they are never cleared.
	 */
	private Boolean started = false;
	private Boolean leave = false;
	private Boolean finish_game = false;
	Resources res;
	AlertDialog wait_start;
	DatagramSocket socket = null;
	private Editable SERVER_IP;
	SharedPreferences prefs;
	public ClientThread connect;
	public Handler send_handler;
	private ClientData send_data = new ClientData();
	private ServData receive_data = new ServData();
	
	private byte old_serv_id = 0;

	public Client(Activity a) {
		act = a;
		res = a.getResources();
		prefs = a.getPreferences(Context.MODE_PRIVATE);
		connect = new ClientThread();
		connect.setName("ClientThread");
		Connect();
	}

	void Connect() {
		showDialog(CONNECTION_DIALOG);
	}

	/**
	 * A thread blocked in DatagramSocket.receive is not woken by interrupt alone. Closing the
	 * socket makes that receive throw, which lets the thread end.
	 */
	void Free() {
		if (connect != null) {
			connect.interrupt();
			try {
				connect.join(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (socket != null)
				socket.close();
		}
	}

	/**
	 * This swaps the reference only. The thread uses whichever object is in place the next time it
	 * sends. Both lock this Client, since send_data itself is replaced here.
	 */
	void setData(ClientData cur_data) {
		synchronized (this) {
			send_data = cur_data;
		}
	}

	public void leave() {
		leave = true;
	}

	public void finish_game() {
		finish_game = true;
	}

	class ClientThread extends Thread {
		private point prev_head = new point(5,5);

		public ClientThread() {
		}

		/**
		 * Each pass of the loop blocks for one datagram, handles it by its control byte and then
		 * sends exactly one reply. The server therefore sets the pace, and nothing is sent unless
		 * something arrives.
		 */
		public void run() {
			byte[] Msg;
			short fin_score;
			try {
				socket = new DatagramSocket();
				InetAddress serverAddr = InetAddress.getByName(SERVER_IP
						.toString());
				Msg = new byte[MAX_UDP_DATAGRAM_LEN];
				DatagramPacket dp_send = new DatagramPacket(Msg, Msg.length,
						serverAddr, SERVERPORT + 1);
				// connection request
				Msg[Clnt.CONTROL] = Serv.Flags.READY;
				dp_send.setData(Msg);
				socket.send(dp_send);
				// The timeout is set after the first send and covers every later receive. Any gap
				// longer than three seconds ends the thread.
				socket.setSoTimeout(3000);
				Log.d(TAG, "send s");
				while (!isInterrupted()) {
					// A send shrinks the packet length to Clnt.DATA_LENGTH, so the full buffer
					// length must be restored before each receive or incoming data would be cut
					// off.
					dp_send.setLength(MAX_UDP_DATAGRAM_LEN);
					Log.d(TAG, "wait");

					try {
						socket.receive(dp_send);
					} catch (SocketTimeoutException e) {
						if (started)
							showDialog(CONNECTION_LOST_DIALOG);
						else
							showDialog(NO_CONNECTION);
						return;
					}

					Log.d(TAG, "get udp: " + dp_send.getData()[0]);
					// getData returns the same buffer, so the reply below overwrites the first
					// four bytes of the packet just received.
					Msg = dp_send.getData();
					if (Msg != null) {
						switch (Msg[Serv.CONTROL]) {

						case Serv.Flags.DATA:
							// The UI thread reads receive_data under the same lock.
							synchronized (receive_data) {
								received(Msg);
							}
							act.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									synchronized (receive_data) {
										((Game_Client) act).update_data(receive_data);
									}
								}
							});
							prev_head.Set(receive_data.servHead);

							break;
						case Serv.Flags.READY:
							showDialog(WAIT_START);
							Msg[Clnt.CONTROL] = Serv.Flags.READY;
							// The finish score is a two-byte big-endian short, so the bytes 0x01
							// 0x2C give 300.
							fin_score = ByteBuffer.wrap(Msg, Serv.FINISH_SCORE, 2)
									.getShort();
							((Game_Client) act).finish_score = fin_score;
							dp_send.setData(Msg);
							socket.send(dp_send);
							break;
						// After the START packet is echoed, the thread sleeps two seconds before
						// closing the waiting dialog. It receives nothing during that time, but
						// the pause is shorter than the three-second timeout.
						case Serv.Flags.START:
							Log.d(TAG, "start");
							((Game_Client) act).startGame();
							started = true;
							socket.send(dp_send);
							sleep(2000);
							wait_start.cancel();
							break;
						case Serv.Flags.LEAVE:
							// LEAVE_DIALOG makes this thread wait on the Client's monitor. It
							// stays blocked until it is notified or interrupted, for example by
							// Free.
							showDialog(LEAVE_DIALOG);
							break;
						case Serv.Flags.FINISH:
							receive_data.control = Control.Finish;
							act.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									synchronized (receive_data) {
										((Game_Client) act).update_data(
												receive_data);
									}
								}
							});
							break;
						}
					}

					// The lock matches setData, so send_data cannot be swapped while a reply is
					// being built. finish_game is checked after leave, so Finish wins when both
					// flags are set.
					synchronized (Client.this) {
						Log.d(TAG, "send data");
						if (leave)
							send_data.control = Control.leave;
						if (finish_game)
							send_data.control = Control.Finish;
						switch (send_data.control) {
						case data:
							Msg[Clnt.CONTROL] = Serv.Flags.DATA;
							break;
						case leave:
							Msg[Clnt.CONTROL] = Serv.Flags.LEAVE;
							break;
						case Finish:
							Msg[Clnt.CONTROL] = Serv.Flags.FINISH;
						}
						Msg[Clnt.CL_X] = send_data.snakeHead.x;
						Msg[Clnt.CL_Y] = send_data.snakeHead.y;
						Msg[Clnt.PACK_ID] = send_data.pack_id;

						dp_send.setData(Msg);
						// setData resets the length to the whole buffer, so the length has to be
						// cut back to the four client bytes afterwards.
						dp_send.setLength(Clnt.DATA_LENGTH);
						socket.send(dp_send);
					}

				}
			} catch (SocketException e) {
				e.printStackTrace();
			} catch (UnknownHostException e1) {
				// An unknown host shows a toast and reopens the IP dialog on the UI thread. The OK
				// button then builds a fresh thread, because this one has already run.
				act.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(act, "Invalid IP", Toast.LENGTH_SHORT)
								.show();
						Connect();
					}
				});
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (socket != null)
					socket.close();
			}
		}

		/**
		 * Copies fields from fixed offsets in the server datagram. The caller holds the
		 * receive_data lock so the UI never sees a half-filled update.
		 */
		private void received(byte[] Msg) {

			receive_data.servHead.x = Msg[Serv.SERVX];
			receive_data.servHead.y = Msg[Serv.SERVY];

			receive_data.client_num = Msg[Serv.CLIENTNUM];
			receive_data.serv_num = Msg[Serv.SERVNUM];

			receive_data.apple.x = Msg[Serv.APPLEX];
			receive_data.apple.y = Msg[Serv.APPLEY];

			receive_data.bonus.x = Msg[Serv.BONX];
			receive_data.bonus.y = Msg[Serv.BONY];
			receive_data.bonus_time = Msg[Serv.BON_TIME];
			receive_data.bonus_img = Msg[Serv.BON_IMG];
			receive_data.bon_active = Msg[Serv.BON_ACTIVE];

			receive_data.bonus_get = Msg[Serv.BON_GET];

			// Both scores are read as two-byte big-endian shorts, the default order of ByteBuffer.
			receive_data.serv_Score = ByteBuffer.wrap(Msg, Serv.SERV_SCORE, 2)
					.getShort();
			receive_data.client_Score = ByteBuffer.wrap(Msg,
					Serv.CLIENT_SCORE, 2).getShort();
			receive_data.pack_id = Msg[Serv.PACK_ID];
			receive_data.serv_stop = Msg[Serv.SERV_STOP];
			receive_data.client_stop = Msg[Serv.CLIENT_STOP];

		}
	}

	void showDialog(byte d) {
		switch (d) {
		case CONNECTION_DIALOG:
			final EditText input = new EditText(act);
			final String def_ip = prefs.getString("IP", "192.168.0.1");
			input.setText(def_ip);
			AlertDialog.Builder alert = new AlertDialog.Builder(act);
			alert.setTitle(res.getString(R.string.connecting));
			alert.setMessage(res.getString(R.string.enter_ip));
			alert.setIcon(R.drawable.ic_launcher4);
			// Set an EditText view to get user input
			alert.setView(input);
			alert.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// The text is stored as the default for the next dialog. A Thread
							// object can be started only once, so a new thread replaces any thread
							// that has already run.
							SERVER_IP = input.getText();
							SharedPreferences.Editor ed = prefs.edit();
							ed.putString("IP", SERVER_IP.toString());
							ed.commit();
							// a thread can be started only once
							if (connect.getState() != Thread.State.NEW) {
								connect = new ClientThread();
								connect.setName("ClientThread");
							}
							connect.start();
						}
					});
			alert.setNegativeButton(android.R.string.cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							act.finish();
						}
					});
			alert.show();
			break;
		case WAIT_START:
			act.runOnUiThread(new Runnable() {
				public void run() {
					wait_start = new AlertDialog.Builder(act)
							.setIcon(R.drawable.ic_launcher4)
							.setCancelable(false)
							.setTitle(res.getString(R.string.connected))
							.setMessage(res.getString(R.string.wait_start))
							.show();

				}
			});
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
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											Free();
											act.finish();
										}
									}).show();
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
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											Free();
											act.finish();
										}
									}).show();
				}
			});
			try {
				synchronized (this) {
					this.wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			break;
		case NO_CONNECTION:
			act.runOnUiThread(new Runnable() {
				public void run() {
					new AlertDialog.Builder(act)
							.setIcon(R.drawable.ic_launcher4)
							.setCancelable(false)
							.setTitle(res.getString(R.string.cant_connect_tite))
							.setMessage(
									res.getString(R.string.cant_connect_message))
							.setPositiveButton("Ок",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											Free();
											act.finish();
										}
									}).show();
				}
			});
			break;
		}
	}
}
