package com.chaquo.python;

import java.io.File;

/**
 * Stand-in for Chaquopy's Python runtime (stubs/main). Instead of an embedded interpreter it runs
 * the project's Python modules with the machine's python3 in a child process, one process a call.
 * The modules are read from the folder the system property {@code python.path} names, by default
 * {@code src/main/python} under the working directory (the project root for the console and the
 * tests); {@code python.executable} names the interpreter, by default {@code python3}.
 */
public class Python {
    private static Python instance;

    /** The folder holding the modules. */
    final File moduleDir;
    /** The interpreter the child processes run. */
    final String executable;

    private Python(File moduleDir, String executable) {
        this.moduleDir = moduleDir;
        this.executable = executable;
    }

    /** Starts the runtime once; later calls are refused, as Chaquopy refuses them. */
    public static synchronized void start(Platform platform) {
        if (instance != null) {
            throw new IllegalStateException("Python already started");
        }
        instance = new Python(new File(System.getProperty("python.path", "src/main/python")).getAbsoluteFile(),
                System.getProperty("python.executable", "python3"));
    }

    public static synchronized Python getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Python is not started");
        }
        return instance;
    }

    /** The module of that name; it must exist as name.py in the module folder. */
    public PyObject getModule(String name) {
        if (!new File(moduleDir, name + ".py").isFile()) {
            throw new RuntimeException("ModuleNotFoundError: No module named '" + name + "' in " + moduleDir);
        }
        return new PyObject(this, name, null);
    }

    /** The platform the runtime starts on. */
    public abstract static class Platform {
    }
}
