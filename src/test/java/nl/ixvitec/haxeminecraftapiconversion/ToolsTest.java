/*
 * Checks the loader's helper classes against a running test server: the main-thread task queue,
 * the thread pool, the string helpers and the command runner that captures messages. Each test
 * calls a helper directly. It then checks both the return value and the server text that log()
 * returns. Several assertions depend on exact log wording, such as the HaxePluginLoader prefix and
 * the WARN or INFO level, so changing a message breaks them.
 */
package nl.ixvitec.haxeminecraftapiconversion;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.CompletableFuture;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.TextComponent;

import nl.ixvitec.minecraft_api.Namable;
import nl.ixvitec.minecraft_api.Named;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.jupiter.api.Test;

class ToolsTest extends StandInServerTest {
    /**
     * The record component is named getName, so its generated accessor implements Named.getName;
     * arrayValuesToString is expected to print it as Rock{rock}.
     */
    record Rock(String getName) implements Named {}

    /**
     * setDisplayName always refuses; interfaceToString is expected to show only the display name,
     * Sword{Excalibur}, and not getName.
     */
    record Sword(String getName, String getDisplayName) implements Namable {
        public boolean setDisplayName(String name) { return false; }
    }

    /**
     * Implements no interface, and interfaceToString is expected to fall back to toString inside
     * the braces, giving Label{label}.
     */
    static class Label {
        @Override
        public String toString() { return "label"; }
    }

    /**
     * closed lets the test confirm that interfaceToString reads the getter getSize but never calls
     * close, since the expected text is Box{getSize=3} and closed must stay false.
     */
    static class Box {
        boolean closed;
        public int getSize() { return 3; }
        public void close() { closed = true; }
    }

    @Test
    void mainThreadQueue() throws Exception {
        MainThreadTaskQueue queue = holder().getMainThreadTaskQueue();
        assertEquals("Server thread", queue.queueExecutionOnMainThreadAndWaitForResult(() -> Thread.currentThread().getName()));
        CompletableFuture<String> task = new CompletableFuture<>();
        queue.queueExecutionOnMainThread(() -> task.complete(Thread.currentThread().getName()));
        assertEquals("Server thread", task.get(10, SECONDS));
        // Called while already on the main thread, the wait-for-result call still returns the
        // value, and the queue logs a warning that it ran the task directly rather than waiting on
        // its own thread.
        assertEquals("Server thread", server.callOnMain(() -> queue.queueExecutionOnMainThreadAndWaitForResult(() -> Thread.currentThread().getName())));
        assertTrue(log().contains("[Server thread/WARN]: [HaxePluginLoader] Executing task directly"));
        // A task that throws gives null instead of passing the exception to the caller.
        assertNull(queue.queueExecutionOnMainThreadAndWaitForResult(() -> { throw new IllegalStateException("failing getter"); }));
    }

    @Test
    void threadPool() throws Exception {
        int processors = Runtime.getRuntime().availableProcessors();
        // The expected size is twice the processor count minus one, or 1 on a single processor;
        // with 4 processors that is 7 threads.
        assertTrue(log().contains("Using " + (processors > 1 ? processors * 2 - 1 : 1) + " threads at priority 4 for Haxe plugins"));
        ThreadedExecutor pool = new ThreadedExecutor(Thread.NORM_PRIORITY);
        CompletableFuture<String> started = new CompletableFuture<>();
        CompletableFuture<Void> release = new CompletableFuture<>();
        assertTrue(pool.isIdle());
        // The task blocks on release, so the pool stays busy while isIdle is checked.
        pool.execute(() -> { started.complete(Thread.currentThread().getName()); release.join(); });
        assertTrue(started.get(10, SECONDS).startsWith("pool-"));
        assertFalse(pool.isIdle());
        release.complete(null);
        // Polls up to 200 times at 50 ms, about 10 seconds, for the pool to report idle after the
        // task ends.
        for (int i = 0; i < 200 && !pool.isIdle(); i++) Thread.sleep(50);
        assertTrue(pool.isIdle());
        // After shutdown, execute runs the task on the calling thread, so ranOn holds the test
        // thread's name.
        pool.shutdownAwaiting(5);
        String[] ranOn = new String[1];
        pool.execute(() -> ranOn[0] = Thread.currentThread().getName());
        assertEquals(Thread.currentThread().getName(), ranOn[0]);
    }

    @Test
    void stringTool() throws Exception {
        // The expected answers show the closer candidate winning over an earlier one: IRON_INGOT
        // beats IRONINGOT and IRON INGOTS, and IRONS beats IRON_ORE for iron.
        assertEquals("IRON_INGOT", StringTool.equalsRoughly("iron_ingot", "IRONINGOT", "IRON_INGOT"));
        assertEquals("IRON_INGOT", StringTool.equalsRoughly("iron ingot", "IRON INGOTS", "IRON_INGOT"));
        assertEquals("IRONS", StringTool.equalsRoughly("iron", "IRON_ORE", "IRONS"));
        assertNull(StringTool.equalsRoughly("gold", "IRON_ORE"));
        // A blank query gives null and logs a warning that lists the candidates.
        assertNull(StringTool.equalsRoughly(" ", "AIR"));
        assertTrue(log().contains("WARN]: [HaxePluginLoader] Attempted to look for nothing in: [AIR]"));
        // Letters between digits are skipped rather than ending the number: 5.lo2 reads as 5.2 and
        // a12b3 as 123; a dot with no digits gives null.
        assertEquals(5.2, StringTool.findFirstNumber("5.lo2"));
        assertEquals(123.0, StringTool.findFirstNumber("a12b3"));
        assertNull(StringTool.findFirstNumber("a.b"));
        assertNull(StringTool.findFirstNumber("none"));
        assertEquals("Sword{Excalibur}", StringTool.interfaceToString(new Sword("sword", "Excalibur")));
        assertEquals("Label{label}", StringTool.interfaceToString(new Label()));
        Box box = new Box();
        assertEquals("Box{getSize=3}", StringTool.interfaceToString(box));
        assertFalse(box.closed);
        assertEquals("[Rock{rock}, null]", StringTool.arrayValuesToString(new Object[]{new Rock("rock"), null}));
        // Keeps only the capital letters, so HaxePluginHolder gives HPH.
        assertEquals("HPH", StringTool.getOnlyCapitalsOf("HaxePluginHolder"));
    }

    @Test
    void messageInterception() throws Exception {
        // Joins one player, bob, so the wrapped server's online players and the list reply each
        // have exactly one entry.
        server.command("join bob");
        MessageInterceptingCommandRunner runner = new MessageInterceptingCommandRunner(Bukkit.getServer().getConsoleSender());
        runner.sendMessage(ChatColor.GREEN + "green text");
        runner.sendMessage(new String[]{"first", "second"});
        runner.spigot().sendMessage(new TextComponent("component"));
        // The stripped log drops colour codes and ends every message with a newline, counting each
        // array element and the component text as a message.
        assertEquals("green text\nfirst\nsecond\ncomponent\n", runner.getMessageLogStripColor());
        assertTrue(runner.getMessageLog().startsWith(ChatColor.GREEN + "green text\n"));
        // Each captured message is also sent on to the console, which logs it at INFO.
        assertTrue(log().contains("INFO]: green text"));
        assertTrue(log().contains("INFO]: component"));
        runner.clearMessageLog();
        assertEquals("", runner.getMessageLog());
        assertEquals("OrderFulfiller", runner.getName());
        Server wrapper = runner.getServer();
        assertEquals("StandIn", wrapper.getName());
        assertSame(Bukkit.getServer().getLogger(), wrapper.getLogger());
        assertEquals("bob", wrapper.getOnlinePlayers().iterator().next().getName());
        // A call through the wrapper logs a HELLO FROM warning; dispatchCommand names itself in
        // its own warning.
        assertTrue(log().contains("WARN]: [HaxePluginLoader] HELLO FROM some function"));
        assertTrue(wrapper.dispatchCommand(runner, "list"));
        assertTrue(log().contains("WARN]: [HaxePluginLoader] HELLO FROM dispatchCommand"));
        // Only the list reply is left because the log was cleared; dispatching through the wrapper
        // sends the reply back to the runner.
        assertEquals("There are 1 of a max of 20 players online: bob\n", runner.getMessageLog());
    }
}
