# The full compile: compiles every Java file of src/main/java and stubs/ at once (the list of what is out is
# ignored) and prints how many errors each file still has, most first. Kotlin files are not compiled here.
# It runs `mvn generate-sources` first (prepare.sh makes R and unpacks the AARs' classes into target/classes).
set -e
cd "$(dirname "$0")"
mvn -q -B generate-sources dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null
mkdir -p target/full
find src/main/java stubs target/generated-sources/r -name '*.java' > target/full/sources.txt
javac -d target/full -cp "target/classes:$(cat target/cp.txt)" -proc:none -nowarn -encoding UTF-8 -Xmaxerrs 100000 \
  @target/full/sources.txt 2> target/full/errors.txt || true
grep -oE '^[^ :]+\.java:[0-9]+: error' target/full/errors.txt | sed 's/:[0-9]*: error//' | sort | uniq -c | sort -rn
echo "total: $(grep -c ': error' target/full/errors.txt || true) errors"
