#!/bin/sh
# Stand-in for the load-test engine's script debugger (the engine is a host program and is not
# rebuilt): builds the test run's copy of a script into a small C program with debug info, under
# logs/TR<n>/.tmp/<script>/, and serves real gdb on it, stopped at main, on a loopback port (socat,
# one session). The port goes into logs/TR<n>/cavdebug.properties as NS_DEBUG_PORT; gdb's output is
# also logged to logs/TR<n>/debug_trace.log. At its end the program raises SIGTERM, as the engine
# ends a test run.
# Usage: NS_WDIR=W serve_debugger.sh TR SCRIPT PORT
set -e
tr=$1 script=$2 port=$3
cd "$NS_WDIR/logs/TR$tr"
src=".tmp/$script"
rm -rf "$src" && mkdir -p "$src"
cp "scripts/$script/"*.c "$src/"
{
  echo "int ns_web_url(const char *page, ...);"
  echo "int ns_start_transaction(const char *name);"
  echo "int ns_end_transaction(const char *name);"
  for flow in "$src"/*.c; do echo "int $(basename "$flow" .c)(void);"; done
} > "$src/ns_api.h"
cat > "$src/ns_api.c" <<'C'
int ns_web_url(const char *page, ...) { return 0; }
int ns_start_transaction(const char *name) { return 0; }
int ns_end_transaction(const char *name) { return 0; }
C
cat > "$src/ns_main.c" <<'C'
#include <signal.h>
int runlogic(void);
int main(void)
{
  runlogic();
  raise(SIGTERM);
  return 0;
}
C
gcc -g -O0 -include "$src/ns_api.h" -o "$src/$script.debug" "$src"/*.c
printf 'set interactive-mode on\nset pagination off\nset confirm off\nset width 0\nset breakpoint pending off\nset logging file debug_trace.log\nset logging overwrite on\nset logging enabled on\nbreak main\nrun\n' > "$src/commands.gdb"
socat "TCP-LISTEN:$port,bind=127.0.0.1,reuseaddr" EXEC:"gdb -q -nx -x $src/commands.gdb $src/$script.debug",stderr &
for i in $(seq 1 100); do ss -ltn "sport = :$port" | grep -q LISTEN && break; sleep 0.1; done
echo "NS_DEBUG_PORT=$port" > cavdebug.properties
wait
