// Stand-in host for NeoForge's data run: posts GatherDataEvent on the mods' buses and writes what the providers make.
package standin;

import java.nio.file.Path;

import net.minecraft.data.DataGenerator;
import net.neoforged.neoforge.data.event.GatherDataEvent;

final class DataMode {
    private DataMode() {
    }

    static void run(Path output) throws Exception {
        Host.load();
        DataGenerator generator = new DataGenerator(output.toAbsolutePath());
        // NeoForge posts a separate GatherDataEvent for each mod, one that knows its container;
        // here one event goes to every bus.
        Host.postModBus(new GatherDataEvent(generator));
        generator.run();
        System.out.println("Data generation wrote " + generator.written() + " files to " + output);
    }
}
