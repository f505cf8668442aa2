package com.chaquo.python;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for Chaquopy's Python object (stubs/main). A module object runs its functions with
 * {@link #callAttr}: the child python3 imports the module, calls the function with the arguments
 * sent as JSON (Java arrays and lists become lists) and writes str() of the result, which the
 * returned object gives back through {@link #toString()}. What the module writes to its error
 * stream (warnings) is logged, not taken into the result. A Python error becomes a
 * RuntimeException carrying the traceback.
 */
public class PyObject {
    /** Imports the module, calls the function with the JSON arguments from stdin, prints str(result). */
    private static final String RUNNER = String.join("\n",
            "import sys, json, importlib, traceback",
            "sys.path.insert(0, sys.argv[1])",
            "try:",
            "    result = getattr(importlib.import_module(sys.argv[2]), sys.argv[3])(*json.loads(sys.stdin.read()))",
            "except BaseException:",
            "    sys.stdout.write(traceback.format_exc())",
            "    sys.exit(1)",
            "sys.stdout.write(str(result))");

    private final Python python;
    private final String module;
    private final String text;

    PyObject(Python python, String module, String text) {
        this.python = python;
        this.module = module;
        this.text = text;
    }

    /** Calls the module's function name with args and returns its result. */
    public PyObject callAttr(String name, Object... args) {
        File errors = null;
        try {
            errors = File.createTempFile("python", ".err");
            ProcessBuilder builder = new ProcessBuilder(python.executable, "-c", RUNNER,
                    python.moduleDir.getPath(), module, name).redirectError(errors);
            builder.environment().put("PYTHONIOENCODING", "utf-8");
            builder.environment().put("PYTHONDONTWRITEBYTECODE", "1");
            Process process = builder.start();
            process.getOutputStream().write(JSON.toJSONString(args).getBytes(StandardCharsets.UTF_8));
            process.getOutputStream().close();
            String out = read(process.getInputStream());
            int exit = process.waitFor();
            String err = new String(Files.readAllBytes(errors.toPath()), StandardCharsets.UTF_8);
            if (!err.isEmpty()) {
                Log.w("Python", module + "." + name + ": " + err.trim());
            }
            if (exit != 0) {
                throw new RuntimeException("Python " + module + "." + name + " failed: " + out);
            }
            return new PyObject(python, null, out);
        } catch (IOException e) {
            throw new RuntimeException("Python " + module + "." + name + " could not run", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException("Python " + module + "." + name + " interrupted", e);
        } finally {
            if (errors != null) {
                errors.delete();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString(StandardCharsets.UTF_8.name());
    }

    @Override
    public String toString() {
        return text != null ? text : "<module '" + module + "'>";
    }
}
