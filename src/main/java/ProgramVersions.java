/*
 * A static initializer configures logging, registers a main version and four numbered subversion
 * notes, and prints them once at class load, before main writes one line each to standard output
 * and standard error.
 */
import s.lib.logger.TLogger;
import s.lib.version.TAVersioning;

public class ProgramVersions extends TAVersioning {

	static {
		TLogger.defaultConfiguration(ProgramVersions.class, true, "data/log",
				"testedeLogName.log",
				"" + "Sources Examples on SLIB", null);
				mainVersion("0.0.1");
		subVersion(4, "Iniciando configuração log4J", true);
		subVersion(3, "LoggerValue", true);
		subVersion(2, "Versionamento completo", true);
		subVersion(1, "Versão inicial de biblioteca Acme", true);
		printVersions();
	}

	public static void main(String[] args) {
		System.out.println("This is an system out application print.");
		System.err.println("This is an system err application print.");
	}
}
