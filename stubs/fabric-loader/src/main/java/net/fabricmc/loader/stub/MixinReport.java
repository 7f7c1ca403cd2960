// Stand-in for Fabric Loader's mixin error reporting: records what Mixin rejects, then loads every
// mixin's targets and prints one line per mixin, applied or FAILED with the reason.
package net.fabricmc.loader.stub;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.extensibility.IMixinConfig;
import org.spongepowered.asm.mixin.extensibility.IMixinErrorHandler;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;
import org.spongepowered.asm.service.MixinService;
import org.spongepowered.asm.util.Annotations;

public class MixinReport implements IMixinErrorHandler {
    static final Map<String, String> ERRORS = new ConcurrentHashMap<>();

    @Override
    public ErrorAction onPrepareError(IMixinConfig config, Throwable th, IMixinInfo mixin, ErrorAction action) {
        return record(mixin, th);
    }

    @Override
    public ErrorAction onApplyError(String targetClassName, Throwable th, IMixinInfo mixin, ErrorAction action) {
        return record(mixin, th);
    }

    // the report prints the reason; the target still loads, so the report can name every failure
    private static ErrorAction record(IMixinInfo mixin, Throwable th) {
        ERRORS.putIfAbsent(mixin.getClassName(), reason(th));
        return ErrorAction.NONE;
    }

    static void print(List<String> configs, ClassLoader loader) {
        for (String config : configs) {
            if (ERRORS.containsKey(config)) {
                System.out.println("[mixin] FAILED " + config + ": " + ERRORS.get(config));
                continue;
            }
            JsonObject json;
            try (InputStream in = loader.getResourceAsStream(config)) {
                json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (Exception e) {
                System.out.println("[mixin] FAILED " + config + ": cannot read config: " + reason(e));
                continue;
            }
            for (String list : new String[] {"mixins", "server"}) {
                if (json.has(list)) {
                    for (JsonElement name : json.getAsJsonArray(list)) {
                        System.out.println(line(json.get("package").getAsString() + "." + name.getAsString(), loader));
                    }
                }
            }
        }
    }

    private static String line(String mixin, ClassLoader loader) {
        List<String> targets = new ArrayList<>();
        String reason = null;
        try {
            AnnotationNode annotation = Annotations.getInvisible(MixinService.getService().getBytecodeProvider().getClassNode(mixin), Mixin.class);
            for (Type type : Annotations.<Type>getValue(annotation, "value", true)) {
                targets.add(type.getClassName());
            }
            for (String target : Annotations.<String>getValue(annotation, "targets", true)) {
                targets.add(target.replace('/', '.'));
            }
            reason = targets.isEmpty() ? "no target in @Mixin" : null;
        } catch (Exception e) {
            reason = "cannot read @Mixin: " + reason(e);
        }
        for (String target : targets) {
            try {
                Class.forName(target, false, loader);
            } catch (Throwable e) {
                reason = "loading " + target + ": " + reason(e);
            }
        }
        reason = ERRORS.getOrDefault(mixin, reason);
        // Mixin records an applied mixin on the mixin's own class info
        if (reason == null && Mixins.getMixinsForClass(mixin).stream().noneMatch(m -> m.getClassName().equals(mixin))) {
            reason = "not applied (its config or another mixin on its target failed, see the lines above and below)";
        }
        return reason == null ? "[mixin] applied " + mixin + " -> " + String.join(", ", targets) : "[mixin] FAILED " + mixin + ": " + reason;
    }

    // the innermost cause that says something
    static String reason(Throwable th) {
        Throwable shown = th;
        for (Throwable cause = th; cause != null; cause = cause.getCause()) {
            shown = cause.getMessage() != null ? cause : shown;
        }
        return (shown.getClass().getSimpleName() + ": " + shown.getMessage()).replaceAll("\\s+", " ");
    }
}
