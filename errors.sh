# The full compile (out-of-build.txt is ignored): compiles every Kotlin file against all the Java sources, then
# every Java file of src/main/java and stubs/ at once (with the Kotlin classes, where they compiled), and prints
# how many errors each file still has, most first (messages in BUILD/kt/errors.txt and BUILD/full/errors.txt). Usage: bash errors.sh [BUILD folder, target by default]
set -e
cd "$(dirname "$0")"
B=$(mkdir -p "${1:-target}" && cd "${1:-target}" && pwd)
mvn -q -B -Dbuild.dir="$B" generate-sources dependency:build-classpath -Dmdep.outputFile="$B/cp.txt" >/dev/null
mkdir -p "$B/kt"; OUT_LIST=/dev/null mvn -B -Dbuild.dir="$B/kt" process-sources 2>&1 | grep -E '^\[ERROR\] file:' | sort -u > "$B/kt/errors.txt" || true
grep -oE 'file://[^:]+\.kt' "$B/kt/errors.txt" | sed 's|.*/build-src/|src/main/java/|' | sort | uniq -c | sort -rn
echo "total: $(wc -l < "$B/kt/errors.txt") Kotlin errors"
rm -rf "$B/full"; mkdir -p "$B/full"
find src/main/java stubs "$B/generated-sources/r" -name '*.java' > "$B/full/sources.txt"
javac -d "$B/full" -cp "$B/classes:$B/kt/classes:$(cat "$B/cp.txt")" -proc:none -nowarn -encoding UTF-8 -Xmaxerrs 100000 \
  @"$B/full/sources.txt" 2> "$B/full/errors.txt" || true
grep -oE '^[^ :]+\.java:[0-9]+: error' "$B/full/errors.txt" | sed 's/:[0-9]*: error//' | sort | uniq -c | sort -rn
echo "total: $(grep -c ': error' "$B/full/errors.txt" || true) errors"
