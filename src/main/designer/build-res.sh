#!/bin/sh
# Rebuilds src/main/resources/theme.res from the designer sources in src/main/designer/res
# (theme.xml, theme/*.ui forms and theme/*.png images). Needs Maven, a JDK 11 or later and an X
# display: without DISPLAY it runs under xvfb-run (Debian package xvfb).
set -e
cd "$(dirname "$0")/../../.."
V=7.0.220
D=target/designer
mkdir -p $D
mvn -q -B dependency:copy -Dartifact=com.codenameone:codenameone-designer:$V:jar:jar-with-dependencies -DoutputDirectory=$D
(cd $D && jar xf codenameone-designer-$V-jar-with-dependencies.jar designer_1.jar)
X=
[ -n "$DISPLAY" ] || X="xvfb-run -a"
$X java -Duser.home=$D \
    -Djavax.xml.transform.TransformerFactory=com.sun.org.apache.xalan.internal.xsltc.trax.TransformerFactoryImpl \
    -cp $D/designer_1.jar src/main/designer/BuildRes.java src/main/designer src/main/resources/theme.res
