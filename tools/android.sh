#!/usr/bin/env bash
# The Android build steps that Maven cannot do by itself (the Android Gradle plugin's share):
#  - the classes of every AAR in the dependency graph -> target/android/android-{main,test}.jar,
#    which pom.xml puts on the class paths (system scope)
#  - an empty placeholder jar for each POM entry that names an AAR without <type>aar</type>
#  - aapt (v1): R.java for the app and for every library package, and the resource APK that
#    Robolectric reads (test_config.properties)
#
#   tools/android.sh [maven args]   prepare, then run Maven with these args. Use it on a clean
#                                   checkout and after changing dependencies: Maven resolves the
#                                   whole test scope before the first goal of a build, and that
#                                   fails while the files above are missing.
#   pom.xml runs it without args in the validate phase, to keep R.java and resources current.
set -euo pipefail
cd "$(dirname "$0")/.."
out=$PWD/target/android gen=$PWD/target/generated-sources/android
rm -rf "$PWD/target/src-main"   # pom.xml copies the files in the build here again
fw=/usr/share/android-framework-res/framework-res.apk
log() { echo "[android] $*"; }
prop() { sed -n "s:.*<$1>\(.*\)</$1>.*:\1:p" pom.xml | head -1; }
ns=$(prop android.namespace) minsdk=$(prop android.minSdk) targetsdk=$(prop android.targetSdk)
read -r -a app_res <<< "$(prop android.resDirs)"; [ ${#app_res[@]} -gt 0 ] || app_res=(src/main/res)
read -r -a app_assets <<< "$(prop android.assetDirs)"; [ ${#app_assets[@]} -gt 0 ] || app_assets=(src/main/assets)

# Library res/ is written for aapt2 and the newest framework; rewrite it for aapt v1 and Debian's
# framework-res.apk (API 29). Robolectric runs sdk 35's own framework, so little is lost:
#  - <macro> (aapt2 only): each @macro/name is replaced by the macro's value
#  - <id name="x"/> (aapt2 short form) -> <item type="id" name="x"/>; <dimen>30%</dimen> (a
#    fraction, aapt2 only) -> <item type="dimen" format="fraction">
#  - <declare-styleable>: no format on framework attributes (aapt v1 takes it for a second
#    definition); a framework attribute unknown at API 29 (android:lStar) becomes a local
#    attribute android_lStar, so that the library's R.styleable.X_android_lStar still exists
#  - android:* attributes and style items unknown at API 29: dropped
#  - an unknown framework colour (@android:color/system_accent1_100, API 31: Material You's
#    dynamic colours), dimen, integer or bool becomes a stand-in value (#FF808080, 0dp, ...);
#    values naming another unknown framework resource are dropped, and so are such files
#  - layouts: @id/x (a forward reference aapt v1 cannot resolve) -> @+id/x
read -r -d '' fixres <<'PERL' || true
use strict; use warnings; use File::Find;
my ($symfile, $res) = @ARGV;
my (%fw, %attr, %macro, @files);
open my $f, '<', $symfile or die "$symfile: $!";
while (<$f>) { chomp; $fw{$_} = 1; $attr{$1} = 1 if m{^attr/(\w+)$} }
find(sub { push @files, $File::Find::name if /\.xml$/ }, $res);
sub slurp { local $/; open my $h, '<', $_[0] or die; my $x = <$h>; $x }
sub bad { my $s = shift; while ($s =~ m{[@?]android:(?:(\w+)/)?(\w+)}g) { return 1 unless $fw{($1 // 'attr') . "/$2"} } 0 }
for my $file (grep { m{/values[^/]*/[^/]+$} } @files) {
  my $x = slurp($file); $macro{$1} = $2 while $x =~ /<macro name="([^"]+)">(.*?)<\/macro>/gs;
}
my %stand_in = (color => '#FF808080', dimen => '0dp', integer => '0', bool => 'false');
for my $file (@files) {
  my $x = slurp($file); my $orig = $x;
  for (1 .. 5) { last unless $x =~ s/\@macro\/(\w+)/$macro{$1} \/\/ die "$file: unknown macro $1\n"/ge }
  $x =~ s{\@android:(color|dimen|integer|bool)/(\w+)}{$fw{"$1/$2"} ? $& : $stand_in{$1}}ge;
  if ($file =~ m{/values[^/]*/[^/]+$}) {
    $x =~ s/\s*<macro name="[^"]+">.*?<\/macro>//gs;
    $x =~ s/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g;
    $x =~ s/<dimen name="([^"]+)">([-0-9.]+%p?)<\/dimen>/<item name="$1" type="dimen" format="fraction">$2<\/item>/g;
    $x =~ s{(<declare-styleable\b.*?</declare-styleable>)}{ my $b = $1;
      $b =~ s/<attr format="[^"]*" name="android:/<attr name="android:/g;
      $b =~ s/(<attr name="android:\w+")\s+format="[^"]*"/$1/g;
      $b =~ s/<attr name="android:(\w+)"/$attr{$1} ? $& : "<attr name=\"android_$1\""/ge; $b }gse;
    $x =~ s/\s*<item name="android:(\w+)"[^>]*>.*?<\/item>/$attr{$1} ? $& : ""/gse;
    $x =~ s/\s*<(\w+)\b[^>]*>([^<]*)<\/\1>/bad($2) ? "" : $&/ge;
  } else {
    $x =~ s/\s+android:(\w+)="[^"]*"/$attr{$1} ? $& : ""/ge;
    $x =~ s/"\@id\//"\@+id\//g;
    if (bad($x)) { unlink $file or die; next }
  }
  if ($x ne $orig) { open my $h, '>', $file or die; print $h $x; close $h }
}
PERL

# The view-binding class of one layout file (argument 1) for the app package (argument 2).
read -r -d '' viewbinding <<'PERL' || true
my ($file, $ns) = @ARGV;
local $/; open my $h, '<', $file or die; my $x = <$h>; $x =~ s/<!--.*?-->//gs;
(my $layout = $file) =~ s{.*/([^/]+)\.xml$}{$1};
(my $class = $layout) =~ s/(^|_)(\w)/\u$2/g; $class .= 'Binding';
sub type { my $t = shift; return $t if $t =~ /\./; return 'android.view.View' if $t eq 'include' || $t eq 'fragment';
  return "android.view.$t" if $t =~ /^(View|ViewStub|SurfaceView|TextureView)$/; return "android.webkit.$t" if $t eq 'WebView';
  "android.widget.$t" }
my ($root) = $x =~ /<([\w.]+)/; my $rt = type($root);
my @fields; while ($x =~ /<([\w.]+)\b([^>]*)>/g) { my ($t, $a) = ($1, $2);
  push @fields, [type($t), $1] if $a =~ /android:id="\@\+id\/(\w+)"/ }
print "package $ns.databinding;\n\nimport android.view.LayoutInflater;\nimport android.view.View;\nimport android.view.ViewGroup;\nimport $ns.R;\n\n";
print "/** View binding of res/layout/$layout.xml (made by tools/android.sh). */\npublic final class $class {\n    private final $rt rootView;\n";
for (@fields) { (my $n = $_->[1]) =~ s/_(\w)/\u$1/g; $_->[2] = $n; print "    public final $_->[0] $n;\n" }
print "\n    private $class($rt rootView) {\n        this.rootView = rootView;\n";
print "        this.$_->[2] = rootView.findViewById(R.id.$_->[1]);\n" for @fields;
print "    }\n\n    /** Data binding's lifecycle owner (the layouts bind no LiveData expressions). */\n    public androidx.lifecycle.LifecycleOwner lifecycleOwner;\n\n";
print "    public $rt getRoot() {\n        return rootView;\n    }\n\n";
print "    public static $class inflate(LayoutInflater inflater) {\n        return inflate(inflater, null, false);\n    }\n\n";
print "    public static $class inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {\n";
print "        View root = inflater.inflate(R.layout.$layout, parent, false);\n        if (attachToParent) parent.addView(root);\n        return bind(root);\n    }\n\n";
print "    public static $class bind(View rootView) {\n        return new $class(($rt) rootView);\n    }\n}\n";
PERL

# Options for the nested Maven runs: from the pom (environment) or from this script's arguments.
MVN=${MVN:-mvn} M2_REPO=${M2_REPO:-} nested=(${MVN_OPTS_NESTED:-})
args=("$@") clean=
for ((i = 0; i < ${#args[@]}; i++)); do a=${args[i]}
  case $a in
    -P|--activate-profiles|-s|--settings|-gs|--global-settings) nested+=("$a" "${args[i+1]:-}") ;;
    -o|--offline|-D?*|-P?*|--activate-profiles=*) nested+=("$a") ;;
    clean) clean=1 ;;
  esac
  case $a in -Dmaven.repo.local=*) M2_REPO=${a#*=} ;; esac
done
if [ -z "$M2_REPO" ]; then
  M2_REPO=$(sed -n 's:.*<localRepository>\(.*\)</localRepository>.*:\1:p' ~/.m2/settings.xml 2>/dev/null | head -1 || true)
  M2_REPO=${M2_REPO:-$HOME/.m2/repository}
fi
mvn_nested() { "$MVN" -q -B "${nested[@]}" -Dmaven.repo.local="$M2_REPO" "$@"; }
if [ -n "$clean" ]; then mvn_nested clean; fi   # clean first, or it would delete what we prepare

# aapt (v1) and the framework resources it links against, from Debian (amd64 and arm64 alike)
if ! command -v aapt >/dev/null || [ ! -f "$fw" ]; then
  sudo=; [ "$(id -u)" = 0 ] || sudo=sudo
  log "installing Debian packages aapt android-framework-res"
  $sudo apt-get update -q >/dev/null && $sudo apt-get install -y -q aapt android-framework-res >/dev/null
fi

# Steps 1-5 depend on the dependencies only, 6-8 also on the app's own res/, assets/, manifest.
deps_stamp=$( { cat pom.xml "$0"; echo "$M2_REPO"; } | sha1sum )
res_stamp=$( { echo "$deps_stamp"; find "${app_res[@]}" "${app_assets[@]}" src/main/AndroidManifest.xml \
               -type f -printf '%p %T@\n' 2>/dev/null | sort || true; } | sha1sum )

libraries() {
  rm -rf "$out/aars" "$out/classes-main" "$out/classes-test" "$out/compat-res"
  mkdir -p "$out/aars" "$out/repo"

  # 1. The dependency graph. dependency:tree only collects (reads POMs, downloads no jar);
  #    -Dverbose also lists the versions that Maven's nearest-wins rule left out.
  mvn_nested org.apache.maven.plugins:maven-dependency-plugin:3.8.1:tree -Dverbose -DoutputFile="$out/tree.txt"

  # 2. Which nodes are AARs?  Type aar; or type jar where the POM says <packaging>aar</packaging>
  #    and it is not a Kotlin-multiplatform root module (those have <artifactId>-android below
  #    them, and a real, metadata-only jar). For such a jar node Maven would ask Central for a jar
  #    that does not exist: it gets an empty one from the file repository named in pom.xml.
  [ -f "$out/placeholder.jar" ] || { echo "placeholder for an AAR named without <type>aar</type>" > "$out/placeholder.txt"
                                      jar cfM "$out/placeholder.jar" -C "$out" placeholder.txt; }
  sed -e 's/^[| +\\-]*(\{0,1\}//' -e 's/ .*//' -e 's/)$//' "$out/tree.txt" |
    awk -F: 'NF == 5 && $5 != "system" {print $1, $2, $3, $4, $5} NF == 6 && $6 != "system" {print $1, $2, $3, $5, $6}' |
  while read -r g a t v s; do
    if [ "$t" = aar ]; then echo "$g $a $v $s"
    elif [ "$t" = jar ]; then
      p="$M2_REPO/${g//.//}/$a/$v/$a-$v.pom"
      if [ -f "$p" ] && grep -q '<packaging>aar</packaging>' "$p" && ! grep -q "<artifactId>$a-android</artifactId>" "$p"; then
        echo "$g $a $v $s"
        mkdir -p "$out/repo/${g//.//}/$a/$v"; cp "$out/placeholder.jar" "$out/repo/${g//.//}/$a/$v/$a-$v.jar"
      fi
    fi
  done > "$out/aar-nodes.txt"

  # 3. One version per library, the highest one seen (as Gradle does; Maven takes the nearest);
  #    main scope wins over test; the order of first appearance is aapt's overlay order.
  #    ("~" sorts 1.0.0-rc01 before 1.0.0)
  awk '{print $1":"$2, $3, ($4 == "test") ? "test" : "main", NR}' "$out/aar-nodes.txt" |
    sed -E 's/-(alpha|beta|rc)/~\1/' | sort -k1,1 -k2,2V | sed 's/~/-/' |
    awk '{v[$1] = $2; if (!($1 in s) || $3 == "main") s[$1] = $3; if (!($1 in o) || $4 < o[$1]) o[$1] = $4}
         END {for (k in v) print o[k], k, v[k], s[k]}' | sort -n | cut -d' ' -f2- > "$out/aars.txt"

  #    Plain jars stay with Maven, whose nearest version can be older than one another library
  #    asks for (Gradle would take the highest): tell which ones to pin.
  sed 's/^[| +\\-]*//' "$out/tree.txt" | awk '{ o = sub(/^\(/, ""); n = split($1, f, ":");
      if (n >= 5 && f[3] == "jar") print f[1]":"f[2], (n == 5 ? f[4] : f[5]), (o ? "o" : "c") }' > "$out/jar-versions.txt"
  sed -E 's/-(alpha|beta|rc)/~\1/' "$out/jar-versions.txt" | sort -k1,1 -k2,2V | sed 's/~/-/' |
    awk 'NR == FNR { if ($3 == "c") c[$1] = $2; next } { m[$1] = $2 }
         END { for (k in c) { if (c[k] != m[k] && m[k] !~ /^9999/) print k, c[k], m[k]
                              j = k "-jvm"   # Kotlin multiplatform moved the classes of X to X-jvm
                              if ((j in c) && c[k] != c[j]) print k, c[k], c[j] } }' "$out/jar-versions.txt" - |
    { grep -v -F -f <(cut -d' ' -f1 "$out/aars.txt" | sed 's/$/ /') || true; } | sort |
  while read -r ga c m; do log "WARNING: Maven takes $ga $c, but $m is asked for too: pin it in <dependencyManagement>"; done

  # 4. Download the AARs missing from the local repository: one Maven run on a generated POM.
  local missing
  missing=$(while read -r ga v s; do g=${ga%%:*} a=${ga#*:}
    [ -f "$M2_REPO/${g//.//}/$a/$v/$a-$v.aar" ] || echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>aar</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
  done < "$out/aars.txt")
  if [ -n "$missing" ]; then
    mkdir -p "$out/fetch"
    echo "<project><modelVersion>4.0.0</modelVersion><groupId>local.android</groupId><artifactId>fetch</artifactId><version>0</version><dependencies>$missing</dependencies></project>" > "$out/fetch/pom.xml"
    mvn_nested -f "$out/fetch/pom.xml" org.apache.maven.plugins:maven-dependency-plugin:3.8.1:resolve
  fi

  # 5. Unpack: classes.jar + libs/*.jar -> android-main.jar / android-test.jar; res/ through
  #    $fixres; the package and R.txt of each library, for its R class (step 7).
  aapt dump resources "$fw" 2>/dev/null | sed -n 's/.*spec resource 0x[0-9a-f]* android:\([a-z]*\/[A-Za-z0-9_]*\).*/\1/p' \
    | sort -u > "$out/framework-symbols.txt"
  local d p j k
  : > "$out/lib-r.txt"
  while read -r ga v s; do g=${ga%%:*} a=${ga#*:} d="$out/aars/$g.$a"
    mkdir -p "$d" "$out/classes-$s/META-INF"
    unzip -q -o "$M2_REPO/${g//.//}/$a/$v/$a-$v.aar" classes.jar 'libs/*' 'res/*' 'assets/*' AndroidManifest.xml R.txt -d "$d" 2>/dev/null || true
    for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] || continue
      unzip -qq -o "$j" -d "$out/classes-$s" -x META-INF/MANIFEST.MF 'META-INF/*.kotlin_module' 2>/dev/null || true
      # Kotlin finds top-level functions through META-INF/*.kotlin_module; several libraries name
      # theirs alike (compose_release: Glide's and the calendar's), so each gets the library's name
      for k in $(unzip -Z1 "$j" 'META-INF/*.kotlin_module' 2>/dev/null); do
        unzip -p "$j" "$k" > "$out/classes-$s/META-INF/$g.$a.${k#META-INF/}"; done; done
    [ -d "$d/res" ] && perl -e "$fixres" "$out/framework-symbols.txt" "$d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" 2>/dev/null | head -1)
    if [ -n "$p" ] && [ "$p" != "$ns" ] && [ -s "$d/R.txt" ]; then echo "$p $d/R.txt" >> "$out/lib-r.txt"; fi
  done < "$out/aars.txt"
  for s in main test; do mkdir -p "$out/classes-$s"; rm -f "$out/android-$s.jar"; jar cfM0 "$out/android-$s.jar" -C "$out/classes-$s" .; done
  mkdir -p "$out/compat-res/values"
  { echo '<resources>'
    cat "$out"/aars/*/res/values*/*.xml 2>/dev/null | { grep -o '<attr name="android_[A-Za-z0-9_]*"' || true; } | sort -u |
      sed 's|$| format="reference\|string\|color\|dimension\|boolean\|integer\|float\|fraction"/>|'
    echo '</resources>'; } > "$out/compat-res/values/android_compat_attrs.xml"
  echo "$deps_stamp" > "$out/deps.stamp"
}

resources() {
  rm -rf "$gen" "$out/assets" "$out/test-resources"
  mkdir -p "$gen" "$out/assets" "$out/test-resources/com/android/tools"

  # 6. aapt: the app's manifest (package= and <uses-sdk> added when missing, as AGP does from
  #    namespace, minSdk, targetSdk); the app's res/ first (it wins), then the libraries' as
  #    overlays; assets of the app, then of the libraries (aapt v1 takes one -A folder). The Ex
  #    library's sources are in the app's tree and read io.mimera.exlib.R: a copy of the app's R.
  sed "s/\${applicationId}/$ns/g" src/main/AndroidManifest.xml > "$out/AndroidManifest.xml"
  grep -q 'package=' "$out/AndroidManifest.xml" || sed -i "0,/<manifest /s//<manifest package=\"$ns\" /" "$out/AndroidManifest.xml"
  grep -q '<uses-sdk' "$out/AndroidManifest.xml" || perl -0pi -e \
    's/(<manifest\b[^>]*>)/$1\n    <uses-sdk android:minSdkVersion="'"$minsdk"'" android:targetSdkVersion="'"$targetsdk"'" \/>/' "$out/AndroidManifest.xml"
  local s_args=() dir ga v s p
  for dir in "${app_res[@]}"; do [ -d "$dir" ] && s_args+=(-S "$dir"); done
  while read -r ga v s; do dir="$out/aars/$ga/res"; [ -d "$dir" ] && s_args+=(-S "$dir"); done < <(sed 's/:/./' "$out/aars.txt")
  s_args+=(-S "$out/compat-res")
  for dir in "${app_assets[@]}" "$out"/aars/*/assets; do [ -d "$dir" ] && cp -rn "$dir/." "$out/assets/"; done
  aapt package -f -m --auto-add-overlay --extra-packages io.mimera.exlib -M "$out/AndroidManifest.xml" -I "$fw" "${s_args[@]}" -A "$out/assets" \
    -J "$gen" -F "$out/resources.ap_" --output-text-symbols "$out"

  # 7. An R class per library package with the names in that library's R.txt and the values aapt
  #    gave them ($out/R.txt): the values aapt --extra-packages would give, without writing every
  #    resource of the app into every library's R class.
  : > "$out/r-missing.txt"
  for p in $(cut -d' ' -f1 "$out/lib-r.txt" | sort -u); do
    mkdir -p "$gen/${p//.//}"
    awk -v miss="$out/r-missing.txt" -v p="$p" 'NR == FNR { v[$2" "$3] = $0; next }
        { k = $2" "$3; if (k in v) print v[k]; else { print p, k > miss; print $1" "$2" "$3" "($1 == "int[]" ? "{ }" : "0") } }' \
        "$out/R.txt" $(awk -v p="$p" '$1 == p {print $2}' "$out/lib-r.txt") | sort -u -k2,2 -k3,3 |
      awk -v pkg="$p" 'BEGIN { print "package " pkg ";\n\npublic final class R {" }
        { if ($2 != t) { if (t != "") print "  }"; t = $2; print "  public static final class " t " {" }
          if ($1 == "int[]") { a = $0; sub(/^[^{]*/, "", a); print "    public static final int[] " $3 " = " a ";" }
          else print "    public static final int " $3 " = " $4 ";" }
        END { if (t != "") print "  }"; print "}" }' > "$gen/${p//.//}/R.java"
  done
  [ -s "$out/r-missing.txt" ] && log "WARNING: $(wc -l < "$out/r-missing.txt") names in libraries' R.txt have no resource (R field set to 0): $out/r-missing.txt"

  # 7b. View binding (AGP's share): a <Name>Binding class per app layout, with a field per view
  #     that has an android:id, in package <namespace>.databinding.
  local bind="$gen/${ns//.//}/databinding"; mkdir -p "$bind"
  for dir in "${app_res[@]}"; do for f in "$dir"/layout*/*.xml; do [ -f "$f" ] || continue
    perl -e "$viewbinding" "$f" "$ns" > "$bind/$(basename "$f" .xml | perl -pe 's/(^|_)(\w)/\u$2/g')Binding.java"
  done; done

  # 8. Robolectric's binary resources mode reads this from the test class path.
  printf '%s\n' "android_merged_manifest=$out/AndroidManifest.xml" "android_resource_apk=$out/resources.ap_" \
    "android_custom_package=$ns" > "$out/test-resources/com/android/tools/test_config.properties"
  echo "$res_stamp" > "$out/res.stamp"
  log "$(wc -l < "$out/aars.txt") AARs, $(find "$gen" -name R.java | wc -l) R classes ($(du -sh "$gen" | cut -f1)), android-main.jar $(du -h "$out/android-main.jar" | cut -f1)"
}

# The app checks for a rooted device by starting "su"; a device has none on its PATH. The tests get
# this machine's PATH less su, as links in one folder (pom.xml points the tests' PATH at it).
dp="$out/device-path"
if [ ! -d "$dp" ]; then
  mkdir -p "$dp"; IFS=: read -r -a path_dirs <<< "$PATH"
  for pd in "${path_dirs[@]}"; do for f in "$pd"/*; do n=${f##*/}
    [ "$n" = su ] || [ -e "$dp/$n" ] || [ ! -x "$f" ] || ln -s "$f" "$dp/$n"; done; done
fi

mkdir -p "$out"
[ "$(cat "$out/deps.stamp" 2>/dev/null)" = "$deps_stamp" ] || { rm -f "$out/res.stamp"; libraries; }
[ "$(cat "$out/res.stamp" 2>/dev/null)" = "$res_stamp" ] || resources

# Wrapper mode: run Maven with the caller's arguments ("clean" was done above).
if [ $# -gt 0 ]; then
  rest=(); for a in "$@"; do [ "$a" = clean ] || rest+=("$a"); done
  if [ ${#rest[@]} -gt 0 ]; then exec "$MVN" "${rest[@]}"; fi
fi
