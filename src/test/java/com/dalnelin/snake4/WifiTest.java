/*
 * Robolectric tests of the network game over UDP port 4445 on the loopback address. Either a real
 * Game_Server and Game_Client talk to each other, or one of them talks to a fake socket that the
 * test drives by hand, sending and checking raw packets at the Serv and Clnt offsets. The
 * activities use real sockets and threads, so the tests call waitFor, which keeps idling the main
 * looper, until a dialog, a tick thread or a score shows the expected state. The activities are
 * kept in fields so that the @After step can finish them and wait for the port to be free before
 * the next test binds it.
 */
package com.dalnelin.snake4;

import static com.dalnelin.snake4.Support.back;
import static com.dalnelin.snake4.Support.dialog;
import static com.dalnelin.snake4.Support.message;
import static com.dalnelin.snake4.Support.press;
import static com.dalnelin.snake4.Support.start;
import static com.dalnelin.snake4.Support.title;
import static com.dalnelin.snake4.Support.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.EditText;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.net.SocketException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WifiTest {
    /**
     * These are kept in fields so that leaveNothingRunning can finish whatever a test started,
     * even after a failed assert.
     */
    private Game_Server server;
    private Game_Client client;

    @After
    public void leaveNothingRunning() throws Exception {
        if (client != null) client.finish();
        if (server != null) server.finish();
        // The next test binds 4445 again, so the sockets of the finished activities must be closed
        // first.
        waitFor("port 4445 to be free", 5000, () -> !portTaken());
    }

    static boolean portTaken() {
        // Binding the port is the probe: success means it is free and try-with-resources releases
        // it at once, while a SocketException means another socket holds it.
        try (DatagramSocket probe = new DatagramSocket(4445)) {
            return false;
        } catch (SocketException e) {
            return true;
        }
    }

    /** The showing dialog of that activity whose title or message is the given text, or null. */
    static AlertDialog showing(Activity owner, String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context context = d.getContext();
            // A dialog's context may be a wrapper around the activity, so it is unwrapped until an
            // Activity or a context that is not a wrapper is left.
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            // Both sides' dialogs are in the one list of shown dialogs, so the owner is checked as
            // well as the text, and a dialog that is no longer showing is skipped.
            if (context == owner && d instanceof AlertDialog && d.isShowing()
                    && (text.equals(String.valueOf(title((AlertDialog) d))) || text.equals(String.valueOf(message((AlertDialog) d))))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    private Game_Server serve(int length) throws InterruptedException {
        server = start(Game_Server.class, new Intent().putExtra("finish_score", length));
        // The port counts as taken once the server's socket is bound, and only then can a client
        // reach it.
        waitFor("the server's socket", 3000, WifiTest::portTaken);
        return server;
    }

    /** Starts the client as the menu does and answers its IP dialog. */
    private Game_Client join(String address) {
        client = start(Game_Client.class, new Intent());
        AlertDialog ask = dialog();
        assertEquals("Connecting", title(ask));
        // The dialog's view is the address field.
        EditText field = (EditText) shadowOf(ask).getView();
        field.setText(address);
        press(ask, AlertDialog.BUTTON_POSITIVE);
        return client;
    }

    private static boolean same(point a, point b) {
        return a.x == b.x && a.y == b.y;
    }

    @Test
    public void connectPassesTheLengthAndBothSidesTick() throws Exception {
        serve(500);
        // This is fetched before joining so that the test can later see the server's own waiting
        // dialog close.
        AlertDialog waiting = showing(server, "Waiting for the opponent");
        join("127.0.0.1");
        // The entered address is saved under IP in the client's private preferences.
        assertEquals("127.0.0.1", client.getPreferences(Activity.MODE_PRIVATE).getString("IP", null));
        waitFor("the start", 6000, () -> !waiting.isShowing() && client.Tick.isAlive() && server.Tick.isAlive());
        // The client's intent had no length, so 500 must have come from the server.
        assertEquals(500, client.finish_score);
        // The head is copied because server.human.Snake[0] itself keeps moving.
        point start = new point(server.human.Snake[0].x, server.human.Snake[0].y);
        // The server's snake must have moved, and each side's copy of the other's head must match:
        // the client's comp mirrors the server's human, and the other way round.
        waitFor("the heads to cross over", 5000, () -> !same(server.human.Snake[0], start)
                && same(client.comp.Snake[0], server.human.Snake[0]) && same(server.comp.Snake[0], client.human.Snake[0]));
    }

    @Test
    public void aPacketThatComesBeforeTheTickWaitsStillGetsItsTick() throws Exception {
        client = start(Game_Client.class, new Intent());
        ServData first = new ServData();
        first.pack_id = 2;
        // The data packet is handed over before startGame, so it arrives before the tick thread
        // waits for one.
        client.update_data(first);
        client.startGame();
        // The test expects that tick to bring the client's head to x 10 within 2 s.
        waitFor("the packet's tick", 2000, () -> client.human.Snake[0].x == 10);
    }

    @Test
    public void theServerWaitsWithItsAddressAndCancelFreesTheSocket() throws Exception {
        serve(250);
        AlertDialog waiting = showing(server, "Waiting for the opponent");
        // The waiting dialog shows the server's address, for the other player to type in.
        assertTrue(message(waiting).toString().startsWith("Your IP address: "));
        // Cancel finishes the server, and the port is free at once, with no wait.
        press(waiting, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(server.isFinishing());
        assertFalse(portTaken());
    }

    private void connect(int length) throws Exception {
        serve(length);
        join("127.0.0.1");
        // Both tick threads running and the client's start dialog closed together mark a match in
        // progress.
        waitFor("the start", 6000, () -> client.Tick.isAlive() && server.Tick.isAlive() && showing(client, "Waiting for the start") == null);
    }

    @Test
    public void bothSidesAgreeToTheEnd() throws Exception {
        connect(250);
        // The apple goes three columns to the right of the server's head, on the same row, wrapped
        // over 14 columns.
        server.F.x = (server.human.Snake[0].x + 3) % 14;
        server.F.y = server.human.Snake[0].y;
        // The client must mirror the result: its comp carries the server's score, and its own
        // snake's length matches the server's copy of it.
        waitFor("the server's snake to eat", 5000, () -> server.human.Score > 0
                && client.comp.Score == server.human.Score && client.human.num == server.comp.num);
        // One apple grows the server's snake from 2 cells to 3.
        assertEquals(3, server.human.num);

        // Reaching the length of 250 ends the match on the server, and the client must show its
        // loss.
        server.human.Score = 250;
        waitFor("the end on both sides", 5000, () -> showing(server, "Player wins. Congratulations!") != null
                && showing(client, "Opponent wins. Better luck next time!") != null);
        // Each end dialog is closed by its own OK button, which finishes that side's activity.
        press(showing(server, "Player wins. Congratulations!"), AlertDialog.BUTTON_POSITIVE);
        assertTrue(server.isFinishing());
        press(showing(client, "Opponent wins. Better luck next time!"), AlertDialog.BUTTON_POSITIVE);
        assertTrue(client.isFinishing());
    }

    /** Back and Yes on one side; the other side shows that its opponent left. */
    private static void leave(Activity leaver, Activity stayer) throws Exception {
        back(leaver);
        // Back alone only asks the question; it does not finish the activity.
        assertFalse(leaver.isFinishing());
        press(showing(leaver, "Leave the game?"), AlertDialog.BUTTON_POSITIVE);
        assertTrue(leaver.isFinishing());
        // The other side learns of the leave over the network, hence the wait.
        waitFor("the other side to hear", 3000, () -> showing(stayer, "The opponent left the game.") != null);
        press(showing(stayer, "The opponent left the game."), AlertDialog.BUTTON_POSITIVE);
        assertTrue(stayer.isFinishing());
    }

    @Test
    public void leavingTellsTheOtherSide() throws Exception {
        connect(500);
        leave(client, server);
        // The second connect binds 4445 again, so the freed port is needed first.
        waitFor("port 4445 to be free", 5000, () -> !portTaken());

        connect(500);
        leave(server, client);
    }

    @Test
    public void aBadAddressNoServerAndALostPeerEachShowTheirDialog() throws Exception {
        // An unclosed bracket is not a valid address, so the client shows a toast and asks again
        // with its Connecting dialog.
        join("[::1");
        waitFor("the address to be refused", 3000, () -> "Invalid IP".equals(ShadowToast.getTextOfLatestToast())
                && showing(client, "Connecting") != null);
        // The client is finished by hand so that the next join starts a fresh one.
        client.finish();

        // No server is listening now, so the attempt ends in Can't connect.
        join("127.0.0.1");
        waitFor("can't connect", 6000, () -> showing(client, "Can't connect") != null);
        press(showing(client, "Can't connect"), AlertDialog.BUTTON_POSITIVE);
        assertTrue(client.isFinishing());

        connect(500);
        // Finishing one side without the leave question must make the other side report the lost
        // connection; the check is made in both directions.
        server.finish();
        waitFor("the client to lose the server", 6000, () -> showing(client, "The connection was lost.") != null);
        client.finish();
        waitFor("port 4445 to be free", 5000, () -> !portTaken());

        connect(500);
        client.finish();
        waitFor("the server to lose the client", 6000, () -> showing(server, "The connection was lost.") != null);
    }

    private static byte[] receive(DatagramSocket socket) throws Exception {
        // The buffer holds Serv.DATA_LENGTH bytes; a shorter datagram fills only part of it, so
        // the copy is cut to the received length.
        DatagramPacket packet = new DatagramPacket(new byte[Serv.DATA_LENGTH], Serv.DATA_LENGTH);
        socket.receive(packet);
        // The client's port is not fixed, so the fake server replies to wherever the last datagram
        // came from.
        lastSender = packet.getSocketAddress();
        return Arrays.copyOf(packet.getData(), packet.getLength());
    }

    private static SocketAddress lastSender;

    private static void send(DatagramSocket socket, SocketAddress to, byte[] data) throws Exception {
        socket.send(new DatagramPacket(data, data.length, to));
    }

    @Test
    public void theServerSendsItsLayoutWithBigEndianScores() throws Exception {
        serve(1000);
        // A fake client on a free port plays the client's side of the protocol byte by byte.
        try (DatagramSocket fake = new DatagramSocket()) {
            fake.setSoTimeout(3000);
            SocketAddress to = new InetSocketAddress("127.0.0.1", 4445);
            // A one-byte READY gets the server's READY back, with the length at FINISH_SCORE.
            send(fake, to, new byte[] {Serv.Flags.READY});
            byte[] ready = receive(fake);
            assertEquals(Serv.Flags.READY, ready[Serv.CONTROL]);
            // ByteBuffer reads big-endian by default, so 1000 arrives as the two bytes 0x03 and
            // 0xE8.
            assertEquals(1000, ByteBuffer.wrap(ready, Serv.FINISH_SCORE, 2).getShort());
            send(fake, to, new byte[] {Serv.Flags.START});
            // Scores set after START must show up in later data packets.
            server.human.Score = 300;
            server.comp.Score = 260;
            byte[] data;
            byte id = 1;
            do {
                // A client data packet holds the control byte, x 7, y 9 and a packet id that goes
                // up each round.
                send(fake, to, new byte[] {Serv.Flags.DATA, 7, 9, id++});
                data = receive(fake);
                // Each round idles the main looper so that work the server posts there gets to
                // run.
                Support.idle();
            } while (data[Serv.CONTROL] != Serv.Flags.DATA || data[Serv.SERV_SCORE + 1] != 0x2C);
            assertEquals(Serv.DATA_LENGTH, data.length);
            assertEquals(300, ByteBuffer.wrap(data, Serv.SERV_SCORE, 2).getShort());
            assertEquals(260, ByteBuffer.wrap(data, Serv.CLIENT_SCORE, 2).getShort());
            assertEquals(server.F.x, data[Serv.APPLEX]);
            assertEquals(server.F.y, data[Serv.APPLEY]);
            // SERVNUM carries the server snake's length plus one, while CLIENTNUM carries the
            // comp's length as it is.
            assertEquals(server.human.num + 1, data[Serv.SERVNUM]);
            assertEquals(server.comp.num, data[Serv.CLIENTNUM]);
            // The fake packet's 7 and 9 have become the server's copy of the client's head.
            assertEquals(7, server.comp.Snake[0].x);
            assertEquals(9, server.comp.Snake[0].y);
        }
    }

    @Test
    public void theClientReadsTheServersLayoutAndAnswersInItsOwn() throws Exception {
        // Here the test holds port 4445 and plays the server, so the real client sends to it.
        try (DatagramSocket fake = new DatagramSocket(4445)) {
            fake.setSoTimeout(3000);
            join("127.0.0.1");
            // The client opens with READY.
            assertEquals(Serv.Flags.READY, receive(fake)[Clnt.CONTROL]);
            SocketAddress to = lastSender;
            byte[] ready = new byte[Serv.DATA_LENGTH];
            ready[Serv.CONTROL] = Serv.Flags.READY;
            // putShort writes big-endian, the same order the server test reads.
            ByteBuffer.wrap(ready).putShort(Serv.FINISH_SCORE, (short) 1000);
            send(fake, to, ready);
            waitFor("the length", 3000, () -> client.finish_score == 1000);
            byte[] start = new byte[Serv.DATA_LENGTH];
            start[Serv.CONTROL] = Serv.Flags.START;
            send(fake, to, start);
            // START starts the client's tick and closes its waiting dialog.
            waitFor("the start", 4000, () -> client.Tick.isAlive() && showing(client, "Waiting for the start") == null);

            byte[] data = new byte[Serv.DATA_LENGTH];
            data[Serv.CONTROL] = Serv.Flags.DATA;
            data[Serv.SERVX] = 3;
            data[Serv.SERVY] = 4;
            data[Serv.APPLEX] = 5;
            data[Serv.APPLEY] = 6;
            data[Serv.SERVNUM] = 7;
            data[Serv.CLIENTNUM] = 4;
            ByteBuffer.wrap(data).putShort(Serv.SERV_SCORE, (short) 300).putShort(Serv.CLIENT_SCORE, (short) 150);
            data[Serv.PACK_ID] = 9;
            data[Serv.SERV_STOP] = 2;
            send(fake, to, data);
            // The server's fields fill the client's comp, the client's fields fill its human, and
            // SERV_STOP goes to comp.stop.
            waitFor("the data", 3000, () -> client.comp.Score == 300);
            assertEquals(150, client.human.Score);
            assertEquals(7, client.comp.num);
            assertEquals(4, client.human.num);
            assertEquals(2, client.comp.stop);
            assertEquals(5, client.F.x);
            assertEquals(6, client.F.y);
            assertEquals(3, client.comp.Snake[0].x);
            assertEquals(4, client.comp.Snake[0].y);

            // The tick that the packet woke moved the client's snake; its next answer says where.
            byte[] answer;
            // The same packet is sent again until an answer of the client's length echoes pack_id
            // 9; answers to earlier packets may still be on the way.
            do {
                send(fake, to, data);
                answer = receive(fake);
            } while (answer.length != Clnt.DATA_LENGTH || answer[Clnt.PACK_ID] != 9);
            assertEquals(Serv.Flags.DATA, answer[Clnt.CONTROL]);
            // The answer carries the client head's position at CL_X and CL_Y.
            assertEquals(client.human.Snake[0].x, answer[Clnt.CL_X]);
            assertEquals(client.human.Snake[0].y, answer[Clnt.CL_Y]);
        }
    }
}
